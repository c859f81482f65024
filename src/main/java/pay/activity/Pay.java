/*
 * Pays an order through Alipay in two steps. Tapping pay posts the price and payType extras to
 * payOrder. When that reply's err_code is "0", the handler stores out_trade_id and runs
 * PayTask.payV2 with the returned orderInfo on a worker thread. The worker sends the result map
 * back to the same handler as a PAY_RESULT message. A resultStatus of "9000" returns result code 2
 * with out_trade_id; any other status shows a toast and the page stays open.
 */
package pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.xuegengwang.xuegengwang.R;

import common.BaseActivity;

import https.InterNetController;
import https.handler.ErrorPageHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import utils.ToastUtils;

/**
 * 支付宝支付：服务器下单后由 PayTask 支付，支付成功返回 2 和 out_trade_id
 * extras：price（分）、expertEvaluatePay、payType
 */
@ContentView(R.layout.pay)
public class Pay extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.common_back)
    private ImageView common_back;
    @ViewInject(R.id.common_title)
    private TextView common_title;
    @ViewInject(R.id.pay_price)
    private TextView pay_price;
    @ViewInject(R.id.pay_alipay)
    private Button pay_alipay;

    /**
     * Message code for the pay result. It must differ from 999 because the order reply and the pay
     * result arrive at the same handler.
     */
    private static final int PAY_RESULT = 1;
    /**
     * The price is in fen, read from the price extra, and is 0 when the extra is absent.
     */
    private int price;
    /**
     * Set from the order reply before payment starts and read when the pay result arrives.
     */
    private String out_trade_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        price = getIntent().getIntExtra("price", 0);
        common_title.setText(getIntent().getBooleanExtra("expertEvaluatePay", false) ? "专家填报支付" : "支付");
        // Dividing by 100.0 shows the price in yuan with two decimals; for example, 1999 is shown
        // as ¥19.99.
        pay_price.setText(String.format("¥%.2f", price / 100.0));
        common_back.setOnClickListener(this);
        pay_alipay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_back) {
            finish();
            return;
        }
        //    先向服务器下单
        HashMap<String, String> params = new HashMap<>();
        // The price is sent in the same fen units as the extra, without conversion.
        params.put("price", String.valueOf(price));
        params.put("payType", getIntent().getStringExtra("payType"));
        new InterNetController(this, "http://app.example/api/app_api/page/payOrder", handler, params, 0);
    }

    private ErrorPageHandler handler = new ErrorPageHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 999) {
                try {
                    JSONObject reply = new JSONObject(String.valueOf(msg.obj));
                    if ("0".equals(reply.optString("err_code"))) {
                        out_trade_id = reply.getString("out_trade_id");
                        final String orderInfo = reply.getString("orderInfo");
                        //    PayTask 会阻塞，不能在主线程调用
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Map<String, String> result = new PayTask(Pay.this).payV2(orderInfo, true);
                                // obtainMessage ties the message to handler, so sendToTarget
                                // brings the result back to handleMessage on the handler's thread
                                // instead of the worker thread.
                                handler.obtainMessage(PAY_RESULT, result).sendToTarget();
                            }
                        }).start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == PAY_RESULT) {
                // On a failed or unfinished payment the page stays open, and tapping pay again
                // places a new order.
                if ("9000".equals(((Map<String, String>) msg.obj).get("resultStatus"))) {
                    setResult(2, new Intent().putExtra("out_trade_id", out_trade_id));
                    finish();
                } else {
                    ToastUtils.shortToast("支付未完成");
                }
            }
        }
    };
}
