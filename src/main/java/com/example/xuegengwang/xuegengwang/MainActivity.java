/*
 * Hosts three tab pages in one container and switches among them by hiding and showing, not
 * replacing, so each page keeps its state. onCreate adds every page at once, hides all but the
 * current one and runs the transaction before showTab. showTab then sets each page's visibility
 * hint and colors the tab labels. tabIds and fragments are parallel arrays: the tab at index i
 * shows fragments[i].
 */
package com.example.xuegengwang.xuegengwang;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.fragment.FourFragment;

import common.BaseActivity;

import org.xutils.view.annotation.ContentView;

import secondFragment.fragment.OnlineAskFragment;

import thirdFragment.fragment.ThirdFragment;

/**
 * 主页：底部标签切换各页面（显示/隐藏）
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements View.OnClickListener {
    //    底部标签和对应的页面，加一页就各加一项
    private final int[] tabIds = {R.id.main_tab_second, R.id.main_tab_third, R.id.main_tab_four};
    /**
     * Must line up with tabIds index by index, because onClick finds the clicked id in tabIds and
     * uses that same index here.
     */
    private final Fragment[] fragments = {new OnlineAskFragment(), new ThirdFragment(), new FourFragment()};
    /**
     * Index into both arrays of the page now shown; it starts at 0, so the first tab opens first.
     */
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setOnClickListener(this);
            transaction.add(R.id.main_content, fragments[i]);
            if (i != current) {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
        //    立即执行：页面先接上 Activity，显示时才能加载数据
        getFragmentManager().executePendingTransactions();
        // Here index equals current, so no transaction runs; the call only sets the first hints
        // and tab colors.
        showTab(current);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    //    显示第 index 个标签的页面
    public void showTab(int index) {
        // The transaction is skipped for the tab already shown, but the loop below still runs, so
        // a repeat click sets that page's hint true again.
        if (index != current) {
            getFragmentManager().beginTransaction().hide(fragments[current]).show(fragments[index]).commit();
            current = index;
        }
        for (int i = 0; i < tabIds.length; i++) {
            fragments[i].setUserVisibleHint(i == index);
            ((TextView) findViewById(tabIds[i])).setTextColor(getResources().getColor(i == index ? R.color.common_color : R.color.text_color));
        }
    }
}
