/*
 * Lists followed topics through ListPage, with title and content in each row. Tapping a row opens
 * SingleTopic for that topic's id.
 */
package fourFragment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import common.ListPage;

import java.util.Map;

import topic.activity.SingleTopic;

/**
 * 我的关注：关注的话题，点开进入话题
 */
public class MyAttention extends ListPage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before load. Rows are the string maps built by ListPage, so each entry needs an id
        // key, or toString is called on null.
        common_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyAttention.this, SingleTopic.class);
                intent.putExtra("topicid", ((Map<?, ?>) parent.getItemAtPosition(position)).get("id").toString());
                startActivity(intent);
            }
        });
        load("我的关注", "http://app-server.example/api/app_api/page/myattention", null, "title", "content");
    }
}
