/*
 * Shows a paged list of orders for one of three order types, plus the user's points total. getData
 * posts a JSON body (ak, sessionid, page, order_type) to gw_order on a new thread and handles the
 * reply on the main thread. The fields page, isLoadModel and order_type are shared state. Tab
 * clicks and pull-to-refresh reset page to 1, clear the adapter and re-enable loading before
 * calling getData. The adapter's load-more callback keeps calling getData until a reply has an
 * empty list or a failure code. Each reply stores the points under "user_points", which sendData
 * later reads back into the header.
 */
package com.brirera.acsqzc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brirera.acsqzc.FragmentCallBack;
import com.brirera.acsqzc.R;
import com.brirera.acsqzc.activity.AczkWebViewActivity;
import com.brirera.acsqzc.activity.IntegralListActivity;
import com.brirera.acsqzc.adapter.OrderAdapter;
import com.brirera.acsqzc.api.HelpHttpService;
import com.brirera.acsqzc.model.OrderModel;
import com.brirera.acsqzc.samoneasyrecyclerview.SamonEasyRecyclerView;
import com.brirera.acsqzc.samoneasyrecyclerview.samonadapter.SamonRecyclerArrayAdapter;
import com.brirera.acsqzc.samoneasyrecyclerview.samonswipe.SamonSwipeRefreshLayout;
import com.brirera.acsqzc.util.AndroidScheduler;
import com.brirera.acsqzc.util.HelpShopAppUtil;
import com.brirera.acsqzc.util.HelpShopSharedPreferencesUtils;
import com.brirera.acsqzc.util.LogUtil;
import com.brirera.acsqzc.widget.CustomProgressDialog;
import com.google.gson.Gson;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class OrderFragment extends Fragment implements View.OnClickListener, SamonSwipeRefreshLayout.OnRefreshListener {
    private View view;
    private ImageView iv_back;
    private TextView tv_gode_size, tv_goods_order, tv_wm_order, tv_other_order;
    /**
     * When false, the load-more callback pauses the footer instead of requesting. It is set false
     * on an empty page or when r is not 1, and set true again by every reset.
     */
    private boolean isLoadModel = true;
    private OrderAdapter adapter;
    private SamonEasyRecyclerView easyRecyclerView;
    /**
     * The next page to request, starting at 1. It grows by one on every delivered reply, whatever
     * its r value.
     */
    private int page = 1;
    private FragmentCallBack mCallBack;
    private CustomProgressDialog progressDialog;
    /**
     * Holds "1", "2" or "3" depending on the tab clicked. onCreateView starts with "1".
     */
    private String order_type;
    private View noMessageView;
    private TextView tv_no_item, tv_to_seeding;


    public static OrderFragment newInstance() {
        return new OrderFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The spinner is created before getData runs, because getData shows it. Touching outside
        // it does not cancel it.
        progressDialog = new CustomProgressDialog(getContext(), R.style.progressDialog);
        progressDialog.setCanceledOnTouchOutside(false);
        view = inflater.inflate(R.layout.fragment_seeding_order, container, false);
        initView();
        // order_type must be set before getData, since the request body includes it.
        order_type = "1";
        getData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the spinner whenever the fragment resumes, even if a request has not replied yet;
        // the request itself keeps running.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void setCallBack(FragmentCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    private void initView() {
        iv_back = view.findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);
        tv_goods_order = view.findViewById(R.id.tv_goods_order);
        tv_wm_order = view.findViewById(R.id.tv_wm_order);
        tv_other_order = view.findViewById(R.id.tv_other_order);
        tv_gode_size = view.findViewById(R.id.tv_gode_size);
        view.findViewById(R.id.tv_to_look).setOnClickListener(this);
        noMessageView = view.findViewById(R.id.include);
        tv_goods_order.setOnClickListener(this);
        tv_wm_order.setOnClickListener(this);
        tv_other_order.setOnClickListener(this);
        easyRecyclerView = view.findViewById(R.id.easyrecyclerview);
        easyRecyclerView.setRefreshListener(this);
        // Vertical list
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        easyRecyclerView.setLayoutManager(linearLayoutManager);

        adapter = new OrderAdapter(getContext());
        easyRecyclerView.setAdapter(adapter);

        // Load more
        adapter.setMore(R.layout.view_more, new SamonRecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e("OrderFragment", "onLoadMore");
                if (isLoadModel) {
                    getData();
                } else {
                    adapter.pauseMore();
                }
            }

        });
        tv_no_item = noMessageView.findViewById(R.id.tv_no_item);
        tv_to_seeding = noMessageView.findViewById(R.id.tv_to_seeding);
        tv_to_seeding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OrderFragment.this.getContext(), AczkWebViewActivity.class);
                intent.putExtra("url", "http://seeding.example/weixin/tb/pd/sn/2846/3");
                intent.putExtra("title", "每日种草攻略");
                OrderFragment.this.startActivity(intent);
            }
        });
        // Starts with the list visible and the empty-state view hidden.
        showRecycleView(true);
        adapter.setNoMore(R.layout.view_nomore);
    }

    public void getData() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        // TreeMap keeps keys in alphabetical order, so Gson writes the JSON fields as ak,
        // order_type, page, sessionid.
        Map<String, String> map = new TreeMap<>();
        map.put("ak", HelpShopAppUtil.getHmKey());
        map.put("sessionid", HelpShopAppUtil.getInstance().sessionID());
        map.put("page", "" + page);
        map.put("order_type", order_type);
        HelpHttpService helpHttpService = new HelpHttpService();
        Gson gson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), gson.toJson(map));
        // subscribeOn runs the network call on a new thread. observeOn delivers the reply on the
        // main thread, where both consumers may touch views.
        helpHttpService.gw_order(body)
                .observeOn(AndroidScheduler.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<OrderModel>() {
                    @Override
                    public void accept(OrderModel data) throws Exception {
                        LogUtil.d("IntegralListActivity", data.toString());
                        // page increases before r is checked. For example, the first reply moves
                        // page from 1 to 2, so the next load-more asks for page 2.
                        page++;
                        if (data.getR() == 1) {//请求成功
                            showRecycleView(true);
                            // An empty order list ends paging: the footer stops and later
                            // load-more calls only pause.
                            if (data.getOrder_list().size() == 0) {//没内容了
                                adapter.stopMore();
                                isLoadModel = false;
                            } else {
                                //有内容填充
                                initsetview(data);
                            }
                        } else {
                            // A reply with r other than 1 swaps the list for the empty-state view
                            // and stops paging.
                            showRecycleView(false);
                            adapter.stopMore();
                            isLoadModel = false;
                        }
                        // The points are saved and shown for every delivered reply, successful or
                        // not.
                        HelpShopSharedPreferencesUtils.getInstance().setString("user_points",data.getPoints());
                        tv_gode_size.setText(data.getPoints());
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error path only hides the spinner. page, the list and isLoadModel
                        // stay unchanged, so the next load-more asks for the same page again.
                        LogUtil.d("OrderFragment", throwable.getMessage());
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    private void initsetview(OrderModel data) {
        // addAll appends, so pages accumulate. Every reset must call removeAll before loading page
        // 1.
        adapter.addAll(data.getOrder_list());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Each tab repeats the same reset: page back to 1, loading re-enabled, footer stopped,
        // list cleared, then the type set and the fetch started. getData reads page and
        // order_type, so both must be set first.
        if (v.getId() == R.id.tv_goods_order) {
            showRecycleView(true);
            page = 1;
            isLoadModel = true;
            adapter.stopMore();
            adapter.removeAll();
            adapter.notifyDataSetChanged();
            order_type = "1";
            getData();
        } else if (v.getId() == R.id.tv_wm_order) {
            page = 1;
            showRecycleView(true);
            isLoadModel = true;
            adapter.stopMore();
            adapter.removeAll();
            adapter.notifyDataSetChanged();
            order_type = "2";
            getData();
        } else if (v.getId() == R.id.tv_other_order) {
            page = 1;
            showRecycleView(true);
            isLoadModel = true;
            adapter.stopMore();
            adapter.removeAll();
            adapter.notifyDataSetChanged();
            order_type = "3";
            getData();
        } else if (v.getId() == R.id.tv_to_look) {
            startActivity(new Intent(getActivity(), IntegralListActivity.class));
        }
    }

    /**
     * Exactly one of the list and noMessageView is visible after each call.
     */
    private void showRecycleView(boolean isShow) {
        if (isShow) {
            easyRecyclerView.setVisibility(View.VISIBLE);
            noMessageView.setVisibility(View.GONE);
        } else {
            easyRecyclerView.setVisibility(View.GONE);
            noMessageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh keeps the current order_type and reloads from page 1.
        page = 1;
        isLoadModel = true;
        adapter.stopMore();
        adapter.removeAll();
        adapter.notifyDataSetChanged();
        getData();
    }


    /**
     * Refreshes the header from the stored "user_points" without a network call. The null check
     * covers calls made before onCreateView has bound the views.
     */
    public void sendData() {
        if (tv_gode_size != null) {
            tv_gode_size.setText(HelpShopSharedPreferencesUtils.getInstance().getString("user_points"));
        }
    }
}
