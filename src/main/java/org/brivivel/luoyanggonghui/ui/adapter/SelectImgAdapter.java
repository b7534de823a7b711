/*
 * Backs a list of picked image or video paths in which an empty string marks the trailing add
 * cell. Tapping the add cell opens the gallery picker. Picked images are compressed with Luban off
 * the main thread and inserted before the placeholder, while a picked video replaces the whole
 * list. After each add or delete, refreshViewByChange restores the placeholder and trims the list
 * to maxSelectCount. getImageList returns the paths without the placeholder.
 */
package org.brivivel.luoyanggonghui.ui.adapter;

import io.reactivex.functions.Function;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.PathUtils;
import com.luck.picture.lib.entity.LocalMedia;

import androidx.annotation.Nullable;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.brivivel.luoyanggonghui.base.App;
import org.brivivel.luoyanggonghui.utils.CallUtils;
import org.brivivel.luoyanggonghui.utils.GlideEngine;
import org.brivivel.luoyanggonghui.view.RCLayout.RCImageView;

import com.luck.picture.lib.config.SelectMimeType;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;

import io.reactivex.Observer;
import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.luck.picture.lib.interfaces.OnResultCallbackListener;

/**
 * 用于选择图片的adapter
 */
public class SelectImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * When set, this replaces the default item click handler, so tapping the add cell no longer
     * opens the picker.
     */
    private View.OnClickListener listener;
    private boolean isCircle = false;
    /**
     * Zero means images load without the extra resource argument; any other value is passed to
     * App.javaloadImageWithGlide.
     */
    private int resId = 0;
    private int type = 0;//类型 0为图片 1为视频  默认为图片
    /**
     * A change through setMaxSelectCount does not trim the list until refreshViewByChange runs.
     */
    public int maxSelectCount = 3;//最大选择数量 默认3张

    public SelectImgAdapter(@Nullable List<String> data) {
        super(org.brivivel.luoyanggonghui.R.layout.adapter_select_image_item, data);
        init();
        // The placeholder is added to the caller's own list, so data must be non-null and mutable;
        // a null list throws NullPointerException here and an immutable list throws
        // UnsupportedOperationException.
        data.add("");
    }

    /**
     * Empty hook, called from the constructor before the placeholder is added.
     */
    public void init() {
    }

    /**
     * 设置类型 0图片，1视频
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 设置最大图片数量
     */
    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    /**
     * 返回所有非空的路径
     */
    public List<String> getImageList() {
        // Skips every empty entry, so the placeholder is never returned; for example, ["a.jpg",
        // ""] gives ["a.jpg"].
        List<String> list = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            if (false == TextUtils.isEmpty(getData().get(i))) {
                list.add(getData().get(i));
            }
        }
        return list;
    }


    /**
     * 刷新数据数量
     */
    public void refreshViewByChange() {
        // For images, a size below the limit gets one trailing placeholder if it has none, and a
        // size above the limit is cut from the end. At exactly the limit nothing changes: with
        // maxSelectCount 3, ["a", "b", "c", ""] is cut to ["a", "b", "c"] and no add cell shows.
        if (type == 0) {
            if (getData().size() < maxSelectCount) {
                // 列表为空或末尾不是添加占位时补一个空占位
                if (getData().isEmpty() || false == TextUtils.isEmpty(getData().get(getData().size() - 1))) {
                    getData().add("");
                }
            } else if (getData().size() > maxSelectCount) {
                // Removing from the last index downward keeps the lower indexes valid; with size 5
                // and limit 3, index 4 is removed and then index 3.
                for (int i = getData().size() - 1; i >= maxSelectCount; i--) {
                    getData().remove(i);
                }
            }
        } else {
            // For videos a placeholder is appended on every call, with no check on the limit or on
            // an existing placeholder.
            getData().add("");
        }
        notifyDataSetChanged();
    }


    @Override
    public void convert(BaseViewHolder helper, String item) {
        RCImageView ivImage = (RCImageView) helper.getView(org.brivivel.luoyanggonghui.R.id.ivImage);
        if (isCircle) {
            ivImage.setRoundAsCircle(true);
        } else {
            ivImage.setRoundAsCircle(false);
        }
        // An empty item is the add cell, so it shows the add icon and hides its delete button.
        if (TextUtils.isEmpty(item)) {
            ivImage.setImageResource(org.brivivel.luoyanggonghui.R.drawable.gcy_img_lease_share_publish_add_pic);
            helper.setVisible(org.brivivel.luoyanggonghui.R.id.ivDelete, false);
        } else {
            if (resId == 0) {
                App.javaloadImageWithGlide(
                        item,
                        ivImage);
            } else {
                App.javaloadImageWithGlide(
                        item,
                        ivImage,
                        resId);
            }
            helper.setVisible(org.brivivel.luoyanggonghui.R.id.ivDelete, true);
        }
        // The default handler only reacts on the add cell; taps on filled cells do nothing.
        if (listener == null) {
            helper.itemView.setOnClickListener(v -> {
                if (TextUtils.isEmpty(item)) {
                    selectPhoto(ivImage);
                }
            });
        }else{
            helper.itemView.setOnClickListener(listener);
        }
        // Removes by the holder's current adapter position rather than by the bound item, then
        // lets refreshViewByChange add the placeholder back if the count has fallen below the
        // limit.
        helper.getView(org.brivivel.luoyanggonghui.R.id.ivDelete).setOnClickListener(v -> {
            getData().remove(helper.getAdapterPosition());
            refreshViewByChange();
        });
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public boolean isCircle() {
        return isCircle;
    }

    public void setCircle(boolean circle) {
        isCircle = circle;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    private void selectPhoto(RCImageView ivImage) {
        // The picker allows up to maxSelectCount items without counting the paths already in the
        // list, and any excess is cut later by refreshViewByChange.
        com.luck.picture.lib.basic.PictureSelector.create(mContext)
                .openGallery(type == 0 ? SelectMimeType.ofImage() : SelectMimeType.ofVideo())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(maxSelectCount)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (type == 0) {
                            List<String> pathList = new ArrayList<>();
                            for (int i = 0; i < result.size(); i++) {
                                pathList.add(result.get(i).getRealPath());
                            }
                            cropImage(pathList);
                        } else {
                            // Only the first video result is used. It replaces the whole list,
                            // leaving no placeholder, and its thumbnail is drawn straight into the
                            // tapped cell's view.
                            String imgPath = result.get(0).getRealPath();
                            getData().clear();
                            getData().add(imgPath);
                            Bitmap bitmap = CallUtils.getVideoThumb(imgPath);
                            ivImage.setImageBitmap(bitmap);
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 压缩图片并加入列表
     */
    private void cropImage(List<String> pathList) {
        // Compression runs on the IO scheduler and results arrive on the main thread, where the
        // adapter list is changed.
        Observable.just(pathList)
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> pathList) throws Exception {
                        List<File> resultPathList = Luban.with(App.context)
                                .ignoreBy(800)
                                .setTargetDir(PathUtils.getInternalAppCachePath())
                                .filter(new CompressionPredicate() {
                                    @Override
                                    public boolean apply(String s) {
                                        // GIFs and empty paths are excluded from compression, so
                                        // they pass through unchanged.
                                        if (TextUtils.isEmpty(s) || s.toLowerCase().endsWith(".gif"))
                                            return false;
                                        return true;
                                    }
                                })
                                .load(pathList)
                                .get();
                        return resultPathList;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(disposable -> {
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                })
                .subscribe(new Observer<List<File>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<File> value) {
                        // An empty result list is treated as a failure.
                        if (value.size() > 0) {
                            for (int i = 0; i < value.size(); i++) {
                                // Paths already in the list are skipped. Each new path is inserted
                                // at size - 1, just before the trailing placeholder, so ["a", ""]
                                // plus b gives ["a", "b", ""].
                                if (!getData().contains(value.get(i).getAbsolutePath())) {
                                    int size = getData().size();
                                    getData().add(size - 1, value.get(i).getAbsolutePath());
                                }
                            }
                            // Cuts the list back to maxSelectCount when the picks push it over.
                            refreshViewByChange();
                        } else {
                            ToastUtils.showShort("选择图片失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any compression error shows the same toast as an empty result and leaves
                        // the list unchanged.
                        ToastUtils.showShort("选择图片失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
