/*
 * Lists one category of a school's volunteers through ListPage. The category name is both the page
 * title and a request parameter sent with college_id, and each row shows name and intro.
 */
package mainFragment.activity;

import android.os.Bundle;

import common.ListPage;

import java.util.HashMap;

/**
 * 学校的一类咨询员（extras：name 类别，college_id 学校）
 */
public class CollegeIndexVolunteerList extends ListPage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("name");
        HashMap<String, String> params = new HashMap<>();
        // A missing extra puts null into the params.
        params.put("college_id", getIntent().getStringExtra("college_id"));
        params.put("name", name);
        load(name, "http://school-portal.example/api/app_api/page/categoryvolunteers", params, "name", "intro");
    }
}
