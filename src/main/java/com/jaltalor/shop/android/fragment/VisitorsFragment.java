/*
 * Shows a paged, searchable list of visitors to the current user's shop inside a pull-to-refresh
 * frame with a load-more list. The search action, pull-to-refresh and load-more all call getList,
 * which shares pageIndex and lastNameKey with them and fills the adapter from the response. The
 * list is set up only when the user's check state is 7; otherwise it stays disabled, and tapping
 * the image runs updateState to show a shop dialog. The first load needs both isShow from
 * setUserVisibleHint and isInit from init, so it starts whichever of the two comes last.
 */
package com.jaltalor.shop.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.widget.LoadMoreListView;
import com.jaltalor.dialoguelibrary.bean.DialogueContact;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.adapter.VisitorListDataAdapter;
import com.jaltalor.shop.android.base.fragment.JaltaLorBaseFragment;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.model.VisitorListBean;
import com.jaltalor.shop.android.util.EventBusHandler;
import com.jaltalor.shop.android.util.PtrLoadMoreHandler;
import com.jaltalor.shop.android.util.UtilityTool;
import com.jaltalor.shop.android.widget.AuthingDialog;
import com.jaltalor.shop.android.widget.FinishShopDialog;
import com.jaltalor.shop.android.http.UrlHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.Subscriber;

public class VisitorsFragment extends JaltaLorBaseFragment {
    @BindView(R.id.actionbar_title)
    TextView actionbarTitle;
    @BindView(R.id.search_tip)
    TextView search_tip;
    @BindView(R.id.search_ed)
    EditText search_ed;
    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.listView)
    LoadMoreListView listView;
    @BindView(R.id.img_unath)
    ImageView img_unath;
    /**
     * Kept in a field so the dialog's own finish listener can dismiss it.
     */
    private AuthingDialog authingDialog;
    private FinishShopDialog finshshopDialog;
    /**
     * Created only in the check-state-7 branch of init; the other branch never creates it.
     */
    private VisitorListDataAdapter mAdapter;

    /**
     * Set after the first successful list parse; the event subscribers refresh only once it is
     * true.
     */
    private boolean isGetData = false;
    /**
     * Mirrors the last value passed to setUserVisibleHint.
     */
    private boolean isShow = false;
    /**
     * True only after the list setup in init completes.
     */
    private boolean isInit = false;
    private int curState;

    private EventBusHandler eventBusHandler;
    /**
     * pageIndex is 1-based and sent as pageNum; pageSize is also the threshold that decides
     * whether another page may exist.
     */
    private int pageIndex = 1, pageSize = 10;
    /**
     * Name key of the last page request; later pages reuse it so paging keeps the same filter.
     */
    private String lastNameKey = "";

    /**
     * Stores the type in the arguments bundle under "Type_Params".
     */
    public static VisitorsFragment getInstance(int Type) {
        VisitorsFragment fragment = new VisitorsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("Type_Params", Type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        actionbarTitle.setText("来访客户");
        // Any check state other than 7 leaves isInit false, so onPageStart and the event
        // subscribers never load data.
        if (getUserInfo().getCheckState() == 7) {
            search_ed.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // The hint is hidden while the field has text and shown again when it is
                    // emptied.
                    if (UtilityTool.isNotNull(editable.toString())) {
                        search_tip.setVisibility(View.GONE);
                    } else {
                        search_tip.setVisibility(View.VISIBLE);
                    }
                }
            });
            search_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // Only the IME search action is handled; returning false for other actions
                    // leaves them to default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // Resets to page 1 so the search result replaces the list instead of being
                        // appended.
                        pageIndex = 1;
                        getList(search_ed.getText().toString());
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                        handled = true;
                    }
                    return handled;
                }
            });
            // The refresh header stays up for at least 1000 ms, even when the response arrives
            // sooner.
            ptrFrameLayout.setLoadingMinTime(1000);
            ptrFrameLayout.setPtrHandler(new PtrLoadMoreHandler(listView) {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    super.onRefreshBegin(frame);
                    // Refresh always reloads page 1 with an empty key, and getList stores that as
                    // lastNameKey, so it also drops any search filter.
                    pageIndex = 1;
                    getList("");
                }
            });
            mAdapter = new VisitorListDataAdapter();
            listView.setDivider(ContextCompat.getDrawable(getActivity(), R.color.transparent));
            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener(new TestItemClick());
            listView.setLoadMoreListener(new TestLoadMoreListener());
            eventBusHandler = new EventBusHandler(ptrFrameLayout);
            isInit = true;
            // If the fragment became visible before this setup, setUserVisibleHint skipped
            // onPageStart, so it runs here instead.
            if (isShow) {
                onPageStart();
            }
            img_unath.setVisibility(View.GONE);
            search_ed.setEnabled(true);
        } else {
            // Without check state 7 the search field and pull-to-refresh are disabled, and the
            // image is the only entry point.
            img_unath.setVisibility(View.VISIBLE);
            search_ed.setEnabled(false);
            ptrFrameLayout.setEnabled(false);
            img_unath.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateState(getUserInfo());
                }
            });
        }
    }

    private class TestItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // Ignores positions at or past the adapter count, so only rows backed by getViplist
            // are read.
            if (position < mAdapter.getCount()) {
                VisitorListBean.VisitorItemBean visitorItemBean = (VisitorListBean.VisitorItemBean) mAdapter.getViplist().get(position);
                // Opens a dialogue only when the visitor has a simple user with a non-empty IM id;
                // otherwise the tap does nothing.
                if (visitorItemBean.getSimpleUser() != null && UtilityTool.isNotNull(visitorItemBean.getSimpleUser().getImId())) {
                    DialogueContact dialogueContact = new DialogueContact();
                    dialogueContact.setNickName(visitorItemBean.getSimpleUser().getNickName());
                    dialogueContact.setUserId(visitorItemBean.getSimpleUser().getImId());
                    dialogueContact.setPicId(visitorItemBean.getSimpleUser().getHeadImg());
                    AppPageDispatch.startDialogue(getActivity(), dialogueContact);
                }
            }
        }
    }

    private class TestLoadMoreListener implements LoadMoreListView.LoadMoreListener {

        @Override
        public void onLoadingMore() {
            pageIndex++;
            // Loading more reuses the name key of the last request, so paging keeps the search
            // filter.
            getList(lastNameKey);
        }
    }


    /**
     * Requests page pageIndex, optionally filtered by name, and either replaces the list (page 1)
     * or appends to it (later pages).
     */
    private void getList(String namekey) {

        // When checkShopInfo rejects the user, no request is sent and lastNameKey keeps its old
        // value.
        if (!checkShopInfo(getUserInfo())) return;
        // Stored before the request so that load-more reuses it even if this request fails.
        lastNameKey = namekey;
        Map<String, Object> map = new WeakHashMap<>();
        map.put("userId", getUserInfoId());
        map.put("shopId", getUserInfo().getShopId());
        map.put("token", PhoneInfoUtil.getUuid(getActivity()));
        map.put("pageNum", pageIndex);
        map.put("pageSize", pageSize);
        // uName is sent only for a non-empty key, so "" requests the unfiltered list.
        if (UtilityTool.isNotNull(namekey)) {
            map.put("uName", namekey);
        }
        Post(UrlHelper.GetVisitors, map, responseBean -> {
            String errorStr = "";
            if (responseBean.isSuccess()) {
                VisitorListBean visitorListBean = responseBean.parseInfoToObject(VisitorListBean.class);
                if (visitorListBean != null && visitorListBean.getList() != null) {
                    // Page 1 closes the refresh header and replaces the rows; later pages keep the
                    // existing rows and append.
                    if (pageIndex == 1) {
                        ptrFrameLayout.refreshComplete();
                        mAdapter.getViplist().clear();
                        mAdapter.getViplist().addAll(visitorListBean.getList());
                    } else {
                        mAdapter.getViplist().addAll(visitorListBean.getList());
                    }
                    mAdapter.notifyDataSetChanged();
                    // With pageSize 10, a page of 10 rows marks the load as successful so more can
                    // be loaded; a page of 7 marks the list finished.
                    if (visitorListBean.getList().size() >= pageSize) {
                        listView.setLoadSuccess();
                    } else {
                        listView.setLoadFinish();
                    }
                    isGetData = true;
                    // Returning here skips the shared error handling below.
                    return;
                } else {
                    errorStr = "获取数据失败！";
                }
            } else {
                errorStr = responseBean.getMsg();
            }
            // On failure, page 1 empties the list and shows the message; a later page only reports
            // a failed load.
            if (pageIndex == 1) {
                ptrFrameLayout.refreshComplete();
                mAdapter.getViplist().clear();
                mAdapter.notifyDataSetChanged();
                snackShow(errorStr);
            } else {
                // Steps back so the next load-more asks for the same page again: a failure at page
                // 3 returns to 2, and the retry increments to 3.
                pageIndex--;
                listView.setLoadFailed();
            }
        }, throwable -> {
            // Once the fragment is no longer alive, the error is dropped without touching views.
            if (!isAlive()) return;
            if (pageIndex == 1) {
                ptrFrameLayout.refreshComplete();
                mAdapter.getViplist().clear();
                mAdapter.notifyDataSetChanged();
                snackShow(getErrorMsg(throwable));
            } else {
                pageIndex--;
                listView.setLoadFailed();
            }
        });
    }

    @Subscriber(tag = "Event_Build_ShopDeserve")
    public void OnBuildShopDeserve(boolean value) {
        // Ignores the event until the list is set up and has loaded once; the same gate applies to
        // the two subscribers below.
        if (isInit && isGetData) {
            eventBusHandler.refresh();
        }

    }

    @Subscriber(tag = "Event_Refresh_ShopDeserve")
    public void OnRefreshShopDeserve(int value) {
        if (isInit && isGetData) {
            eventBusHandler.refresh();
        }
    }

    @Subscriber(tag = "Event_Finish_ShopDeserve")
    public void OnFinishShopDeserve(int value) {
        if (isInit && isGetData) {
            eventBusHandler.refresh();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_morevisitors;
    }


    @Override
    public void onPageStart() {
        if (isInit && isShow) {
            // Posting defers the auto-refresh until the frame has finished its current UI work.
            ptrFrameLayout.post(() -> ptrFrameLayout.autoRefresh());
        }
    }

    @Override
    public void onPageEnd() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // onPageEnd runs only on a change from shown to hidden, not on repeated hidden hints.
        if (isShow && !isVisibleToUser) {
            onPageEnd();
        }
        isShow = isVisibleToUser;
        // Starts the page only when init has already run; otherwise init calls onPageStart itself.
        if (isShow && isInit) {
            onPageStart();
        }
    }


    private void updateState(UserBean userBean) {
        if (userBean == null) return;
        // Work status 3 suppresses every dialog; a null work status counts as not 3.
        if (!(userBean.getWorkStatus() != null && userBean.getWorkStatus() == 3)) {
            // States 0, 1 and 2 show the finish-shop dialog, 3 shows the authing dialog, and any
            // other state does nothing.
            switch (userBean.getCheckState()) {
                case 0:
                    showFinishShopDialog();
                    break;
                case 3:
                    AuthingShopDialog();
                    break;
                case 1:
                case 2:
                    showFinishShopDialog();
                    break;

            }

        }

    }

    private void AuthingShopDialog() {
        authingDialog = new AuthingDialog.Builder(getActivity()).setListener(new EventObjectListener() {
            @Override
            public <T> void onFinish(T t) {
                authingDialog.dismiss();
            }
        }).build();
        ContextUtil.safeShowDialog(authingDialog, getActivity());
    }

    private void showFinishShopDialog() {
        // On finish, the dialog is dismissed and the service protocol page is opened.
        finshshopDialog = new FinishShopDialog.Builder(getActivity(), "推广就是让客户找到你\n请先完善您的店铺信息").setListener(new EventObjectListener() {
            @Override
            public <T> void onFinish(T t) {
                finshshopDialog.dismiss();
                AppPageDispatch.startServiceProtocol(getActivity());
            }
        }).build();
        ContextUtil.safeShowDialog(finshshopDialog, getActivity());
    }

}
