/*
 * Shows ten placeholder strings in a horizontally scrolling RecyclerView that is driven by
 * TestAdapter.
 */
package com.pelbero.obsbot.dragscrollview;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.obsbot.R;

import java.util.ArrayList;
import java.util.List;

public class TestActivcity extends Activity {
    /**
     * This list is static, so every instance of this activity shares it and it survives
     * recreation. onCreate clears it before refilling.
     */
    private static List<String> stringList = new ArrayList<>();
    private RecyclerView mRecyclerView;

    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_recycle_view);
        mRecyclerView =  findViewById(R.id.recycleview);

        // Without the clear, each new onCreate would append another ten entries to the shared
        // list.
        stringList.clear();
        for (int i = 0; i < 10; i++) {
            stringList.add(" 测试 " + i);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        // Rows run left to right, so the adapter's spacer widths act as horizontal offsets.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        TestAdapter basePagerAdapter = new TestAdapter(stringList, mRecyclerView);
        mRecyclerView.setAdapter(basePagerAdapter);
    }
}
