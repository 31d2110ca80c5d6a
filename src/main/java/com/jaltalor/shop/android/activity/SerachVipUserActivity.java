/*
 * Lets a shop user search the members of one VIP configuration and page through the results in a
 * list. Pressing the search key resets the page to 1, clears the list and calls SearchVipuser.
 * Scrolling until the footer shows and the list comes to rest asks for the next page. Each
 * response ends in refreshUI, which merges new items and sets the footer text, or in loadFailed.
 * pageNo is shared by these paths and is the only record of which page to ask for next. The
 * configuration passed in the launching intent supplies the config id for every request.
 */
package com.jaltalor.shop.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.adapter.XTListDataAdapter;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.ShopVipUserBean;
import com.jaltalor.shop.android.model.VipConfigStatusBean;
import com.jaltalor.shop.android.http.UrlHelper;

import java.util.Map;
import java.util.WeakHashMap;

public class SerachVipUserActivity extends JaltaLorBaseActivity {
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.img_unath)
    ImageView img_unath;
    @BindView(R.id.search_ed)
    EditText search_ed;
    @BindView(R.id.actionbar_title)
    TextView actionbarTitle;

    /**
     * Views of the footer row, inflated in init and added after the last item, so the footer takes
     * a list position of its own.
     */
    private LinearLayout loadmore;
    private TextView tip_Tv;
    private ProgressBar progressBar;
    private View footer;

    private XTListDataAdapter adapter;
    /**
     * The configuration passed under KEY_OBJECT by the launching intent; SearchVipuser reads its
     * config id on every request, so the intent must carry it.
     */
    private VipConfigStatusBean listBean;
    /**
     * Position of the last row on screen, footer included, rewritten on every scroll event.
     */
    private int lastItem;
    private int pageNo = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vipsearch;
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        super.init(savedInstanceState);
        actionbarTitle.setText("找会员");
        listBean = getIntent().getParcelableExtra("KEY_OBJECT");

        adapter = new XTListDataAdapter();
        footer = View.inflate(this, R.layout.loadmore, null);
        loadmore = (LinearLayout) footer.findViewById(R.id.loadmore);
        progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
        tip_Tv = (TextView) footer.findViewById(R.id.tip_Tv);

        listview.addFooterView(footer);
        // The footer stays hidden until the first search makes it visible.
        loadmore.setVisibility(View.INVISIBLE);
        tip_Tv.setText("正在加载...");

        listview.setAdapter(adapter);
        // The list stays hidden and the placeholder image stays shown until a successful response
        // reaches refreshUI; a failed request leaves both as they are.
        listview.setVisibility(View.INVISIBLE);

        img_unath.setVisibility(View.VISIBLE);
        search_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //search key
                    loadmore.setVisibility(View.VISIBLE);
                    // A new search restarts from page 1 and drops the old results first, so
                    // refreshUI never merges rows from two different searches.
                    pageNo = 1;
                    adapter.getViplist().clear();
                    adapter.notifyDataSetChanged();
                    SearchVipuser(search_ed.getText().toString());
                    InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); // 强制隐藏键盘

                    return true;
                }
                return false;
            }
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The adapter's count excludes the footer, which sits at position getCount(), so
                // the two are equal only when the footer is the last visible row. Example: with 10
                // items the footer is at position 10; if the first visible row is 3 and 8 rows are
                // visible, lastItem = 3 + 8 - 1 = 10, which matches the count.
                if (adapter.getCount() == lastItem && scrollState == SCROLL_STATE_IDLE) {
                    // The page number is raised before the request; refreshUI steps it back if
                    // that page comes back empty, and loadFailed if the request fails, so
                    // scrolling again retries the same page.
                    pageNo++;
                    progressBar.setVisibility(View.VISIBLE);
                    tip_Tv.setVisibility(View.VISIBLE);
                    tip_Tv.setText("正在加载...");
                    SearchVipuser(search_ed.getText().toString());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer's position equals the list size, so this check keeps a tap on the
                // footer from opening a member page.
                if (position < adapter.getViplist().size()) {
                    startActivity(new Intent(SerachVipUserActivity.this, VipCardMemberInfoActivity.class).putExtra("KEY_OBJECT", (Parcelable) adapter.getViplist().get(position)));
                }
            }
        });
    }

    /**
     * Sends the current pageNo with the search text; the result is merged into the existing list,
     * which a new search clears first.
     */
    private void SearchVipuser(String searchStr) {
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("shopId", getUserInfo().getShopId());
        params.put("configId", listBean.getConfig().getId());
        params.put("searchStr", searchStr);
        params.put("token", PhoneInfoUtil.getUuid(this));
        // For a next-page request this is the value the scroll listener has already raised; the
        // page size is fixed at 10.
        params.put("pageNum", pageNo);
        params.put("pageSize", 10);
        Post(UrlHelper.getShopVipUserList, params, response -> {
            // A response that reports failure is handled the same way as a network error.
            if (response.isSuccess()) {
                ShopVipUserBean userBean = response.parseInfoToObject(ShopVipUserBean.class);
                refreshUI(userBean);
            } else {
                loadFailed();
            }
        }, error -> loadFailed());
    }

    /** A failed page steps pageNo back, so scrolling again asks for the same page. */
    private void loadFailed() {
        if (pageNo > 1) pageNo--;
        progressBar.setVisibility(View.GONE);
        tip_Tv.setText("加载更多");
        tip_Tv.setVisibility(View.VISIBLE);
    }

    private void refreshUI(ShopVipUserBean bean) {
        // Any successful response, even one with an empty page, swaps the placeholder image for
        // the list.
        img_unath.setVisibility(View.INVISIBLE);
        listview.setVisibility(View.VISIBLE);

        // An empty page shows the no-more text and hides the spinner, leaving the footer visible.
        if (bean.getList().size() == 0) {
            tip_Tv.setText("没有更多了");
            progressBar.setVisibility(View.GONE);
            tip_Tv.setVisibility(View.VISIBLE);
            if (pageNo > 1) pageNo--;
        } else {
            tip_Tv.setText("加载更多");
            // A non-empty page hides both the text and the spinner until the next bottom scroll
            // shows them again.
            progressBar.setVisibility(View.INVISIBLE);
            tip_Tv.setVisibility(View.INVISIBLE);
        }

        if (adapter != null) {
            for (ShopVipUserBean.ShopVipUserItemBean userBean : bean.getList()) {
                // Items already in the list are skipped, so a page that is fetched again after a
                // step back adds nothing twice.
                if (!adapter.getViplist().contains(userBean)) {
                    adapter.getViplist().add(userBean);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
