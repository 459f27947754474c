/*
 * Shows a three-column grid of function tiles, one per Custom_Enums.Function_en constant, and
 * turns a tile tap into an image pick followed by an activity launch. A tap reaches click_op with
 * the tile position. Positions 0 to 6 allow one image, position 7 first asks for a compression
 * quality and then allows up to nine, and position 8 opens HisLook directly. choose_grallery01
 * handles storage permission in a way chosen by the prefix of ADSDK.nowCheckVersion, then maps the
 * tile title to a target class. choose_grallery02 opens the picker and starts that class with the
 * chosen paths. The list field is filled in init and read by click_op, so init must run before any
 * tap.
 */
package com.pelletro.croppingas.Page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelletro.croppingas.AD.ADSDK;
import com.pelletro.croppingas.CroppingasApplication;
import com.pelletro.croppingas.Enity.Custom_Enums;
import com.pelletro.croppingas.Handle.HandleFunction01;
import com.pelletro.croppingas.Page.Function.Batch_Compression;
import com.pelletro.croppingas.Page.Function.Crop_Graphic;
import com.pelletro.croppingas.Page.Function.Format_Conversion;
import com.pelletro.croppingas.Page.Function.ID_Photo;
import com.pelletro.croppingas.Page.Function.ImageCrop;
import com.pelletro.croppingas.Page.Function.Image_Compression;
import com.pelletro.croppingas.Page.Function.Isometric_Scaling;
import com.pelletro.croppingas.Page.Function.Specify_Dimensions;
import com.pelletro.croppingas.R;
import com.pelletro.mylibrary.Enity.Recyle01;
import com.pelletro.mylibrary.Utils01.DefaultItemDecoration;
import com.pelletro.mylibrary.adapter.Recyle_Adapter01;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * desc   : 主页面
 * 名称定义
 *  mHome 以mHome开头名称代表这是这个类里定义的全局变量；
 */

public class Home extends Fragment implements TitleBarView.onItemClickListener{
    //定义标题
    private TitleBarView mHomeTitlebar;
    //定义图片
    private ImageView mHomeImg;
    //定义recy
    private RecyclerView mHomeCustom;
    //数据源
    private List<Recyle01> list;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the inflated root is not attached here; the fragment framework
        // attaches it after this returns.
        return inflater.inflate(R.layout.home,null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init finds its views through getActivity().findViewById, which only works once this
        // fragment's view is in the activity's hierarchy, as it is by this callback.
        init();
    }

    /**
     * desc   : 处理数据初始化 适配器初始化 点击事件初始化
     */
    private void init(){
        // These lookups search the whole activity tree, so whichever view with each id is found
        // first is the one used.
        mHomeTitlebar = getActivity().findViewById(R.id.home_titlebar);
        mHomeImg = getActivity().findViewById(R.id.home_img);
        mHomeCustom = getActivity().findViewById(R.id.home_custom);
        //监听
        mHomeTitlebar.setOnItemClickListener(this);
        //设置样式
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(),3);
        // Three tiles per row; click_op acts on positions 0 to 8 and ignores any others.
        mHomeCustom.setLayoutManager(mLayoutManager);
        //添加分割线
        DefaultItemDecoration mItemDecoration = new DefaultItemDecoration(getResources().getColor(R.color.transparent_line), 35, 35,99);
        mHomeCustom.addItemDecoration(mItemDecoration);
        // Each enum constant becomes one tile in declaration order, so the position later passed
        // to click equals the constant's ordinal. Reordering Function_en changes which case of
        // click_op a tile runs, and its getT1 text must still match a title in choose_grallery01.
        list = Arrays.asList(Custom_Enums.Function_en.values()).stream().map(iter -> new Recyle01(iter.getT1(),iter.getImgs(),1L)).collect(Collectors.toList());
        Recyle_Adapter01 mAdapter = new Recyle_Adapter01(getActivity(),list,true,R.drawable.bianhua01);
        mAdapter.setColor(Color.parseColor("#42453E"));
        mHomeCustom.setAdapter(mAdapter);
        mAdapter.setColor(Color.WHITE);
        mAdapter.setClick(new Recyle_Adapter01.onRecyle01Listner() {
            @Override
            public void checkclick(boolean b, int i) {

            }

            @Override
            public void click(int i) {
                click_op(i);
            }

            @Override
            public void longclick() {
                // A long press resets the adapter to the same list with both flags false.
                mAdapter.setData(list, false, false);
            }
        });
    }

    /**
     * desc   : 点击事件
     */
    private void click_op(int i){
        // The title passed on is the tapped tile's text, which choose_grallery01 matches exactly
        // against its case labels.
        switch (i){
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // These tiles allow a single image, so the target screen receives a one-element
                // path array.
                choose_grallery01(1,list.get(i).getT1());
                break;
            case 7:
                // The four labels give positions 0 to 3; the chosen position is what gets stored.
                String[] it = new String[]{"极好","好","差","很差"};
                YYSDK.getInstance().showBottomListMenu(getActivity(), "选择压缩质量", it, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        // The quality index is saved app-wide under the key "uu" before the picker
                        // opens. For example, choosing the third label stores 2.
                        CroppingasApplication.getInstance().setIntData("uu",position);
                        // The captured tile position supplies the title, and up to 9 images may be
                        // picked for this tile.
                        choose_grallery01(9,list.get(i).getT1());
                    }
                });
                break;
            case 8:
                // Opens HisLook with no picker and no permission step.
                HandleFunction01.Jump_Common(getActivity(),HisLook.class);
                break;
        }
    }

    /**
     * desc   : 选择照片
     */
    private void choose_grallery01(int max,String title){
        //HW/HO 渠道：先判断有没有存储权限，如果有直接进入
        if(ADSDK.nowCheckVersion.startsWith("HW")||ADSDK.nowCheckVersion.startsWith("HO")){
            // For versions starting with HW or HO, the storage permission is checked directly. If
            // it is missing, a confirm dialog explains why with the tile title. Confirming
            // continues to the same title-to-class mapping, and cancelling only shows a toast.
            if(!YYPerUtils.checkHasPermission("android.permission.READ_EXTERNAL_STORAGE")){
                YYSDK.getInstance().showSure(getActivity(), "是否允许我们获取存储权限", "为了正常使用"+title+"功能，我们需要获取存储权限", "取消", "确定", true, true, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The same title-to-class mapping appears in all four branches of this
                        // method, so a new tile needs a case added to each. A title with no
                        // matching case does nothing.
                        switch (title){
                            case "裁剪图形":
                                choose_grallery02(max,Crop_Graphic.class);
                                break;
                            case "自由裁剪":
                                choose_grallery02(max,ImageCrop.class);
                                break;
                            case "格式转换":
                                choose_grallery02(max,Format_Conversion.class);
                                break;
                            case "批量压缩":
                                choose_grallery02(max,Batch_Compression.class);
                                break;
                            case "指定尺寸":
                                choose_grallery02(max,Specify_Dimensions.class);
                                break;
                            case "图片压缩":
                                choose_grallery02(max,Image_Compression.class);
                                break;
                            case "证件照":
                                choose_grallery02(max,ID_Photo.class);
                                break;
                            case "等比例缩放":
                                choose_grallery02(max,Isometric_Scaling.class);
                                break;
                        }
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        ToastUtil.info("好吧");
                    }
                });
            }else{
                // The permission is already held, so the picker opens at once.
                switch (title){
                    case "裁剪图形":
                        choose_grallery02(max,Crop_Graphic.class);
                        break;
                    case "自由裁剪":
                        choose_grallery02(max,ImageCrop.class);
                        break;
                    case "格式转换":
                        choose_grallery02(max,Format_Conversion.class);
                        break;
                    case "批量压缩":
                        choose_grallery02(max,Batch_Compression.class);
                        break;
                    case "指定尺寸":
                        choose_grallery02(max,Specify_Dimensions.class);
                        break;
                    case "图片压缩":
                        choose_grallery02(max,Image_Compression.class);
                        break;
                    case "证件照":
                        choose_grallery02(max,ID_Photo.class);
                        break;
                    case "等比例缩放":
                        choose_grallery02(max,Isometric_Scaling.class);
                        break;
                }
            }
        }else {
            // For all other versions, hasSD decides. If it is false, sdMI shows the rationale text
            // and reports the outcome through result.
            if (!YYPerUtils.hasSD()) {
                YYPerUtils.sdMI(getActivity(), "为了正常使用"+title+"功能，我们需要获取存储权限", new OnPerListener() {
                    @Override
                    public void result(boolean b, String s) {
                        // Only a true result continues to the picker; false shows the same toast
                        // as a cancel.
                        if (b) {
                            switch (title){
                                case "裁剪图形":
                                    choose_grallery02(max,Crop_Graphic.class);
                                    break;
                                case "自由裁剪":
                                    choose_grallery02(max,ImageCrop.class);
                                    break;
                                case "格式转换":
                                    choose_grallery02(max,Format_Conversion.class);
                                    break;
                                case "批量压缩":
                                    choose_grallery02(max,Batch_Compression.class);
                                    break;
                                case "指定尺寸":
                                    choose_grallery02(max,Specify_Dimensions.class);
                                    break;
                                case "图片压缩":
                                    choose_grallery02(max,Image_Compression.class);
                                    break;
                                case "证件照":
                                    choose_grallery02(max,ID_Photo.class);
                                    break;
                                case "等比例缩放":
                                    choose_grallery02(max,Isometric_Scaling.class);
                                    break;
                            }
                        } else {
                            ToastUtil.info("好吧");
                        }
                    }
                });
            } else {
                // Storage is already available, so the mapping runs directly.
                switch (title) {
                    case "裁剪图形":
                        choose_grallery02(max, Crop_Graphic.class);
                        break;
                    case "自由裁剪":
                        choose_grallery02(max, ImageCrop.class);
                        break;
                    case "格式转换":
                        choose_grallery02(max, Format_Conversion.class);
                        break;
                    case "批量压缩":
                        choose_grallery02(max, Batch_Compression.class);
                        break;
                    case "指定尺寸":
                        choose_grallery02(max, Specify_Dimensions.class);
                        break;
                    case "图片压缩":
                        choose_grallery02(max, Image_Compression.class);
                        break;
                    case "证件照":
                        choose_grallery02(max, ID_Photo.class);
                        break;
                    case "等比例缩放":
                        choose_grallery02(max, Isometric_Scaling.class);
                        break;
                }
            }
        }
    }

    /**
     * desc   : 选择照片
     */
    private <T> void choose_grallery02(int max,Class<T> cls){
        // max caps how many photos may be selected (1 or 9 from click_op). The app's internal
        // files directory is passed to the picker as a string path.
        YYChoseSDK.getInstance(getActivity()).chosePic(false, "裁剪助手", String.valueOf(CroppingasApplication.getContext().getFilesDir()), max, new YYChoseSDK.OnSelectListener() {
            @Override
            public void onResult(ArrayList<Photo> photos, boolean b) {
                // An empty result is treated like a cancel, with a warning and no launch.
                if (photos.size()!=0){
                    Intent mGoIntent = new Intent(getActivity(), cls);
                    if (!(getActivity() instanceof Activity)) {
                        mGoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    //取出图片路径
                    List<String> s = photos.stream().map(iter->iter.path).collect(Collectors.toList());
                    // Only each Photo's path is forwarded, kept in picker order, as a String[]
                    // under the extra "imgpaths". For example, picking two images yields an array
                    // of length 2.
                    mGoIntent.putExtra("imgpaths", s.toArray(new String[s.size()]));
                    getActivity().startActivity(mGoIntent);
                }else{
                    ToastUtil.warning("没有选择图片！");
                }
            }

            @Override
            public void onCancel() {
                ToastUtil.warning("没有选择图片！");
            }
        });
    }

    /**
     * Back and title taps do nothing on this page; only the menu icon has an action.
     */
    @Override
    public void onBackClick(View v) {

    }

    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public void onMenuClick(View v) {
        // The callback ignores b, so whatever result the ad reports, the thank-you toast is shown
        // and "svipdata" is set to true.
        ADSDK.getInstance().showAD(getActivity(), false, new ADSDK.OnADFinishListener() {
            @Override
            public void result(boolean b) {
                ToastUtil.info("感谢支持！");
                CroppingasApplication.getInstance().setBooleanData("svipdata",true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The menu icon is hidden when mIsGDT is set or the version starts with HW. The HO prefix,
        // treated like HW in choose_grallery01, does not hide it here. The check runs on every
        // resume, so flag changes take effect the next time the page is shown.
        if(ADSDK.mIsGDT){
            mHomeTitlebar.showIvMenu(false);
        }else {
            Log.d("测试","测试aaa在此"+ADSDK.nowCheckVersion);
            if(ADSDK.nowCheckVersion.startsWith("HW")){
                mHomeTitlebar.showIvMenu(false);
            }else{
                mHomeTitlebar.showIvMenu(true);
            }
        }
    }
}
