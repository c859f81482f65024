/*
 * Shows the withdrawal history through ListPage.load, passing the title, the withdrawHistory
 * endpoint, null, and the field names money and time.
 */
package pay.activity;

import android.os.Bundle;

import common.ListPage;

/**
 * 提现记录：金额和时间
 */
public class EnCashHistory extends ListPage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        load("提现记录", "https://app.example/api/app_api/page/withdrawHistory", null, "money", "time");
    }
}
