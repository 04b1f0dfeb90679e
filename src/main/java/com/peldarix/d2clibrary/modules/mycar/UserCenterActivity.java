/*
 * Shows one vehicle's owner summary screen. onCreate stores the VIN from the launching intent, and
 * every onResume passes it to the presenter's selectjihuo, so the query repeats each time the
 * screen returns to the front. showPersonData takes the first result of a PersonInfoBean and fills
 * the views that initView looked up once: car picture, name, plate or VIN, colour, activation,
 * contract state, contract or invoice review progress, real-name status, dealer, and a list of
 * value-added service details. The real-name display reads rnrStatus after the review section may
 * have rewritten it on the same result object, so those two blocks must stay in that order.
 * Tapping the back area closes the activity.
 */
package com.peldarix.d2clibrary.modules.mycar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseActivity;
import com.peldarix.d2clibrary.modules.mycar.adapter.ValueAddedServicesAdapter;
import com.peldarix.d2clibrary.modules.mycar.bean.PersonInfoBean;
import com.peldarix.d2clibrary.modules.mycar.presenter.PersoninfoPresenter;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.imageloader.ILFactory;
import com.peldarix.d2clibrary.utils.Kits;
import com.peldarix.d2clibrary.utils.T;

import java.util.ArrayList;
import java.util.List;

public class UserCenterActivity extends BaseActivity<PersoninfoPresenter> implements View.OnClickListener {

    /**
     * VIN from the "vin" intent extra. It is null when the extra is absent and is passed unchanged
     * to every query.
     */
    private String mVin;
    private ImageView mImg_car;
    private TextView tv_car_name;
    /**
     * Text views filled by showPersonData. mTvShangchuan is bound to tv_renzheng and shows the
     * real-name stage, and mTvJieguo shows that stage's result line.
     */
    private TextView mTv_car_id, mTv_car_color, mTv_jihuo, mTv_vin, mTv_zhuangtai, mTv_htfpsc, mTv_htfpjg, mTvShangchuan, mTvJieguo, mTv_tishi,mTv_jingxiaoshang;
    /**
     * Placeholder shown when the first result carries no service packages.
     */
    private LinearLayout ll_wsj;
    /**
     * Lists the service details of all packages, flattened into one list.
     */
    private RecyclerView mRv_zzfw;

    @Override
    protected PersoninfoPresenter newPresenter() {
        return new PersoninfoPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.dssdk_activity_user_center;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void initPageData() {

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mVin = intent.getStringExtra("vin");
        // initView runs after super.onCreate because findViewById finds views only once a content
        // view has been set.
        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so the data is requested again whenever the
        // user comes back to this screen.
        getP().selectjihuo(mVin);
    }

    private void initView() {
        // The back area is kept only as a local because it needs nothing but a click listener,
        // which onClick handles.
        LinearLayout layout = findViewById(R.id.back_layout);
        mImg_car = findViewById(R.id.img_car);
        tv_car_name = findViewById(R.id.tv_car_name);
        mTv_car_id = findViewById(R.id.tv_car_id);
        mRv_zzfw = findViewById(R.id.rv_zzfw);
        ll_wsj = findViewById(R.id.ll_wsj);

        mTv_car_color = findViewById(R.id.tv_car_color);
        mTv_jihuo = findViewById(R.id.tv_jihuo);
        mTv_vin = findViewById(R.id.tv_vin);
        mTv_zhuangtai = findViewById(R.id.tv_zhuangtai);
        mTv_htfpsc = findViewById(R.id.tv_htfpsc);
        mTv_htfpjg = findViewById(R.id.tv_htfpjg);
        mTvShangchuan = findViewById(R.id.tv_renzheng);
        mTvJieguo = findViewById(R.id.tv_jieguo);
        mTv_tishi = findViewById(R.id.tv_tishi);
        mTv_jingxiaoshang = findViewById(R.id.tv_jingxiaoshang);

        layout.setOnClickListener(this);
    }


    /**
     * Public so it can be called with a loaded PersonInfoBean. A null or empty result list reports
     * an empty-data message and returns with every view left as it was.
     */
    public void showPersonData(PersonInfoBean bean) {
        if (bean.getResult() == null || bean.getResult().size() == 0) {
            T.showToastSafeError("数据为空");
            return;
        }
        // Only the first result is displayed and any further entries are ignored. The plate line
        // below falls back to the VIN when the plate is null or empty, so a plate of "" with VIN X
        // shows X.
        PersonInfoBean.ResultBean resultBean = bean.getResult().get(0);
        //车图片
        ILFactory.getLoader().loadNet(mImg_car, resultBean.getPic() + "");
        //车品牌型号
        tv_car_name.setText(resultBean.getCarBasicName());
        //车牌号 车架号
        mTv_car_id.setText(resultBean.getPlateNumber() == null || resultBean.getPlateNumber().equals("") ? resultBean.getVin() : resultBean.getPlateNumber());
        //颜色
        mTv_car_color.setText(resultBean.getExteriorName() + "");
        //激活 tState 激活状态
        if (resultBean.getTState() != null && !resultBean.getTState().equals("")) {
            // "1" shows activated in white and "0" hides the badge entirely. Any other non-empty
            // value shows not activated in the muted colour, as does a null or empty tState in the
            // outer else.
            if (resultBean.getTState().equals("1")) {
                mTv_jihuo.setText("已激活");
                mTv_jihuo.setTextColor(context.getResources().getColor(R.color.white));
                mTv_jihuo.setVisibility(View.VISIBLE);
            } else if (resultBean.getTState().equals("0")) {
                mTv_jihuo.setVisibility(View.GONE);
            } else {
                mTv_jihuo.setText("未激活");
                mTv_jihuo.setTextColor(context.getResources().getColor(R.color.ds_C6B8AE));
                mTv_jihuo.setVisibility(View.VISIBLE);
            }
        } else {
            mTv_jihuo.setText("未激活");
            mTv_jihuo.setTextColor(context.getResources().getColor(R.color.ds_C6B8AE));
            mTv_jihuo.setVisibility(View.VISIBLE);
        }

        //车架号
        mTv_vin.setText(resultBean.getVin() == null ? "-" : resultBean.getVin());

        //合同状态
        if (resultBean.getContractStatus() != null && !resultBean.getContractStatus().equals("")) {
            // "1" is the only value shown as effective; "0", "2" and "3" all show pending. Any
            // other value, or an empty one, shows "-".
            if (resultBean.getContractStatus().equals("0")) {
                mTv_zhuangtai.setText("待生效");
            } else if (resultBean.getContractStatus().equals("1")) {
                mTv_zhuangtai.setText("生效");
            } else if (resultBean.getContractStatus().equals("3")) {
                mTv_zhuangtai.setText("待生效");
            } else if (resultBean.getContractStatus().equals("2")) {
                mTv_zhuangtai.setText("待生效");
            } else {
                mTv_zhuangtai.setText("-");
            }
        } else {
            mTv_zhuangtai.setText("-");
        }


        //合同发票审核进度
        if (resultBean.getContractStatus() != null && !resultBean.getContractStatus().equals("")) {
            // With a non-empty contract status, progress comes from the vehicle node's call-center
            // check status. The four values are tested separately, and only 2 also fills the
            // result line. Each test parses the string, so it must hold an integer or parseInt
            // throws NumberFormatException. A value outside 0 to 3 leaves the view's text as it
            // was.
            if (Kits.Empty.check(resultBean.getTvehicleNode())) {
                mTv_htfpsc.setText("-");
            } else {
                // 0未提交 1拒绝 2合同已通过 3合同审核中
                if (!Kits.Empty.check(resultBean.getTvehicleNode().getCallCenterCheckStatus())) {
                    if (Integer.parseInt(resultBean.getTvehicleNode().getCallCenterCheckStatus()) == 0) {
                        mTv_htfpsc.setText("合同未提交");
                    }
                    if (Integer.parseInt(resultBean.getTvehicleNode().getCallCenterCheckStatus()) == 1) {
                        mTv_htfpsc.setText("合同已驳回");
                    }
                    if (Integer.parseInt(resultBean.getTvehicleNode().getCallCenterCheckStatus()) == 2) {
                        mTv_htfpsc.setText("合同已通过");
                        mTv_htfpjg.setText("审核通过");
                    }
                    if (Integer.parseInt(resultBean.getTvehicleNode().getCallCenterCheckStatus()) == 3) {
                        mTv_htfpsc.setText("合同审核中");
                    }
                } else {
                    mTv_htfpsc.setText("-");
                }

                //按实名认证步骤改写 rnrStatus
                if ( resultBean.getNtspAliveAuthInfoWithBLOBs()!=null&&resultBean.getNtspAliveAuthInfoWithBLOBs().getId()!=null&&!Kits.Empty.check(resultBean.getNtspAliveAuthInfoWithBLOBs().getCurrentStep())) {
                    if (Integer.parseInt(resultBean.getNtspAliveAuthInfoWithBLOBs().getCurrentStep()) == 3) {
                        resultBean.setRnrStatus("5");//人脸检测未完成
                    }
                    if (Integer.parseInt(resultBean.getNtspAliveAuthInfoWithBLOBs().getCurrentStep()) == 2) {
                        if (resultBean.getNtspAliveAuthInfoWithBLOBs().getRnrFailReason() != null && !"".equals(resultBean.getNtspAliveAuthInfoWithBLOBs().getRnrFailReason())) {
                            resultBean.setRnrStatus("6");//实名未通过
                        }
                    }
                    if (Integer.parseInt(resultBean.getNtspAliveAuthInfoWithBLOBs().getCurrentStep()) == 4) {
                        resultBean.setRnrStatus("7");//审核中
                    }
                    if (Integer.parseInt(resultBean.getNtspAliveAuthInfoWithBLOBs().getCurrentStep()) == 5) {
                        resultBean.setRnrStatus("8");//实名通过
                    }
                }
            }
        } else {
            // Without a contract status the invoice path is used instead. It needs auth info with
            // an id and a non-null invoice picture; otherwise invoice not uploaded is shown.
            if (resultBean.getNtspAliveAuthInfoWithBLOBs()!=null&&resultBean.getNtspAliveAuthInfoWithBLOBs().getId()!=null) {
                if (resultBean.getNtspAliveAuthInfoWithBLOBs().getInvoicePic() != null) {
                    //审核进度： 发票审核未通过-1 发票审核中0 合同未提交1
                    if (!Kits.Empty.check(resultBean.getNtspAliveAuthInfoWithBLOBs().getCurrentStep())) {
                        // Step -1 means invoice review failed. The result line then prefers
                        // applyFailReason, then the result's reason behind a fixed prefix, then
                        // "-". Step 0 shows under review, 1 shows contract not submitted, and any
                        // other step leaves the text unchanged.
                        if (Integer.parseInt(resultBean.getNtspAliveAuthInfoWithBLOBs().getCurrentStep()) == -1) {
                            mTv_htfpsc.setText("发票审核未通过");
                            if (!Kits.Empty.check(resultBean.getNtspAliveAuthInfoWithBLOBs())){
                                if (!Kits.Empty.check(resultBean.getNtspAliveAuthInfoWithBLOBs().getApplyFailReason())){
                                    mTv_htfpjg.setText(resultBean.getNtspAliveAuthInfoWithBLOBs().getApplyFailReason());
                                }else{
                                    if (resultBean.getReason()!=null&&!resultBean.getReason().equals("")){
                                        mTv_htfpjg.setText("合同及发票工单审核未通过：" + resultBean.getReason());
                                    }else{
                                        mTv_htfpjg.setText("-" );
                                    }
                                }
                            }
                        }
                        if (Integer.parseInt(resultBean.getNtspAliveAuthInfoWithBLOBs().getCurrentStep()) == 0) {
                            mTv_htfpsc.setText("发票审核中");
                        }
                        if (Integer.parseInt(resultBean.getNtspAliveAuthInfoWithBLOBs().getCurrentStep()) == 1) {
                            mTv_htfpsc.setText("合同未提交");
                        }
                    } else {
                        mTv_htfpsc.setText("-");
                    }
                } else {
                    mTv_htfpsc.setText("发票未上传");
                }
            } else {
                mTv_htfpsc.setText("发票未上传");
            }
        }

        //0 未上传 1 审核中 2 审核通过 3 审核不通过 4 已解绑
        mTv_tishi.setVisibility(View.GONE);
        // Values 5 to 8 are the ones the rewrite above can assign. A non-empty value that matches
        // no branch leaves both the stage and result views unchanged.
        if (resultBean.getRnrStatus() != null && !resultBean.getRnrStatus().equals("")) {
            if (resultBean.getRnrStatus().equals("0")) {
                mTvShangchuan.setText("未上传");
                mTvJieguo.setText("-");
            } else if (resultBean.getRnrStatus().equals("1")) {
                mTvShangchuan.setText("审核中");
                mTvJieguo.setText("-");
            } else if (resultBean.getRnrStatus().equals("2")) {
                mTvShangchuan.setText("已实名");
                mTvJieguo.setText("实名认证通过");
                // Hint text is shown when tState is empty or "2"; it is hidden first on every call.
                if (!Kits.Empty.check(resultBean.getTState())){
                    if (resultBean.getTState().equals("2")) {
                        mTv_tishi.setVisibility(View.VISIBLE);
                    }
                }else{
                    mTv_tishi.setVisibility(View.VISIBLE);
                }
            } else if (resultBean.getRnrStatus().equals("4")) {
                mTvShangchuan.setText("已解绑");
                mTvJieguo.setText("-");
            } else if (resultBean.getRnrStatus().equals("3")) {
                // Statuses 3 and 6 share one reason lookup. The auth info's rnrFailReason comes
                // first, then content, where SUCCESS or success counts as passed and may reveal
                // the hint. When Kits.Empty.check reports the auth info empty, the result line is
                // not set at all.
                mTvShangchuan.setText("未通过");
                if (!Kits.Empty.check(resultBean.getNtspAliveAuthInfoWithBLOBs())){
                    if (!Kits.Empty.check(resultBean.getNtspAliveAuthInfoWithBLOBs().getRnrFailReason())){
                        mTvJieguo.setText(resultBean.getNtspAliveAuthInfoWithBLOBs().getRnrFailReason());
                    }else{
                        if (resultBean.getContent() != null && !resultBean.getContent().equals("")) {
                            if (resultBean.getContent().equals("SUCCESS") || resultBean.getContent().equals("success")) {
                                mTvJieguo.setText("实名认证通过");
                                if (!Kits.Empty.check(resultBean.getTState())){
                                    if (resultBean.getTState().equals("2")) {
                                        mTv_tishi.setVisibility(View.VISIBLE);
                                    }
                                }else{
                                    mTv_tishi.setVisibility(View.VISIBLE);
                                }
                            } else {
                                mTvJieguo.setText(resultBean.getContent());
                            }
                        } else {
                            mTvJieguo.setText("-");
                        }
                    }
                }
            }else if (resultBean.getRnrStatus().equals("5")){
                        mTvShangchuan.setText("人脸检测未完成");
                        mTvJieguo.setText("-");
            } else if (resultBean.getRnrStatus().equals("6")){
                // Same stage text and reason lookup as status 3.
                mTvShangchuan.setText("未通过");
                if (!Kits.Empty.check(resultBean.getNtspAliveAuthInfoWithBLOBs())){
                    if (!Kits.Empty.check(resultBean.getNtspAliveAuthInfoWithBLOBs().getRnrFailReason())){
                        mTvJieguo.setText(resultBean.getNtspAliveAuthInfoWithBLOBs().getRnrFailReason());
                    }else{
                        if (resultBean.getContent() != null && !resultBean.getContent().equals("")) {
                            if (resultBean.getContent().equals("SUCCESS") || resultBean.getContent().equals("success")) {
                                mTvJieguo.setText("实名认证通过");
                                if (!Kits.Empty.check(resultBean.getTState())){
                                    if (resultBean.getTState().equals("2")) {
                                        mTv_tishi.setVisibility(View.VISIBLE);
                                    }
                                }else{
                                    mTv_tishi.setVisibility(View.VISIBLE);
                                }
                            } else {
                                mTvJieguo.setText(resultBean.getContent());
                            }
                        } else {
                            mTvJieguo.setText("-");
                        }
                    }
                }
            }else if (resultBean.getRnrStatus().equals("7")){
                        mTvShangchuan.setText("审核中");
                        mTvJieguo.setText("-");
            }else if (resultBean.getRnrStatus().equals("8")){
                    // Same display as status 2, including the rule for showing the hint.
                    mTvShangchuan.setText("已实名");
                    mTvJieguo.setText("实名认证通过");
                    if (!Kits.Empty.check(resultBean.getTState())){
                        if (resultBean.getTState().equals("2")) {
                            mTv_tishi.setVisibility(View.VISIBLE);
                        }
                    }else{
                        mTv_tishi.setVisibility(View.VISIBLE);
                    }
            }
        }else {
            mTvShangchuan.setText("未上传");
            mTvJieguo.setText("-");
        }

        // A null site name shows "-", while an empty one is set as it is.
        mTv_jingxiaoshang.setText(resultBean.getSiteName()==null?"-":resultBean.getSiteName());

        //增值服务信息
        List<PersonInfoBean.ResultBean> result = bean.getResult();
        // result is the same list checked at the start, so this reads the first entry's packages
        // again.
        List<PersonInfoBean.ResultBean.ServicePackageViewDTOSBean> servicePackageViewDTOS = result.get(0).getServicePackageViewDTOS();
        // With no packages the placeholder is shown; otherwise it is hidden.
        if (Kits.Empty.check(servicePackageViewDTOS)) {
            ll_wsj.setVisibility(View.VISIBLE);
        } else {
            ll_wsj.setVisibility(View.GONE);
            List<PersonInfoBean.ResultBean.ServiceDetailDTOSBean> serviceDetailDTOS = new ArrayList<>();
            // Details of all packages are joined in package order, so packages holding 2 and 3
            // details give 5 rows.
            for (int i = 0; i < servicePackageViewDTOS.size(); i++) {
                serviceDetailDTOS.addAll(servicePackageViewDTOS.get(i).getServiceDetailDTOS());
            }
            // A new adapter and layout manager are attached on every call, so a repeated call
            // replaces the list rather than adding to it.
            ValueAddedServicesAdapter valueAddedServicesAdapter = new ValueAddedServicesAdapter(this, serviceDetailDTOS);
            mRv_zzfw.setLayoutManager(new LinearLayoutManager(this));
            mRv_zzfw.setAdapter(valueAddedServicesAdapter);
        }

    }

    @Override
    public void onClick(View view) {
        // Only the back area is registered with this listener, in initView.
        if (view.getId() == R.id.back_layout) {
            finish();
        }
    }

}
