/*
 * Fills the shared text form with a coupon code. When the server accepts the code, the page
 * returns result code 2 with the reply's orderid.
 */
package nornelor.activity;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用优惠码代替支付，服务器接受后返回 2 和订单号
 */
public class Coupon extends EvaluateFormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entered text is posted to the coupon API as parameter code.
        initForm("优惠码", "请输入优惠码", "coupon", "code");
    }

    @Override
    protected void onCommitted(JSONObject reply) throws JSONException {
        // getString throws JSONException if the reply has no orderid; the base handler catches it
        // and the page stays open.
        setResult(2, new Intent().putExtra("orderid", reply.getString("orderid")));
        finish();
    }
}
