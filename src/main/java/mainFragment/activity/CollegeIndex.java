package mainFragment.activity;

import android.os.Bundle;

import common.BaseActivity;

import mainFragment.fragment.OnLineAsk;

/**
 * 学校主页（extra：college_id 学校）：该校的咨询员类别
 */
public class CollegeIndex extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // null: the system does not restore OnLineAsk (it only gets its context and college through
        // its constructor); it is built again below from the intent
        super.onCreate(null);
        String college_id = getIntent().getStringExtra("college_id");
        getFragmentManager().beginTransaction().add(android.R.id.content, new OnLineAsk(this, college_id)).commit();
    }
}
