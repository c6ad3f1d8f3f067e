/*
 * Wraps OssUploadHttpUtils for callers. The single-file upload stores the caller's listener,
 * starts the upload on a new thread and registers this object as the callback, relaying success,
 * progress and failure to the stored listener while turning the boxed progress values into long.
 * The list upload passes straight through; the inner class starts its own thread and reports
 * nothing back. One OssUploadHttpUtils is created lazily on first use and reused by both methods.
 */
package zalvotia.net.cn.sdk.httplibrary.oss;

import zalvotia.net.cn.sdk.httplibrary.utils.HttpLog;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.util.List;

/**
 * OSS文件上传工具类
 */
public class OssUploadFilesUtils implements OssUploadHttpUtils.OnOssListener {

    private final static String TAG = OssUploadFilesUtils.class.getName();
    private OssUploadHttpUtils mOssUploadHttpUtils;

    private OnOssListener mListener;

    /**
     * OSS文件上传
     *
     * @param uploadPath    上传文件存储路径
     * @param filePath      文件路径
     * @param onOssListener 监听回调接口
     */
    public void upAvatarOss(final Context context, final String uploadPath, final String filePath, final OnOssListener onOssListener) {
        //初始化OSS资源
        HttpLog.i("服务器地址:" + uploadPath);
        if (mOssUploadHttpUtils == null) {
            mOssUploadHttpUtils = new OssUploadHttpUtils();
        }
        // Only one listener is kept, so an upload still running from an earlier call reports to
        // the listener of the latest call.
        mListener = onOssListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                mOssUploadHttpUtils.upAvatarOss(context, uploadPath, filePath,OssUploadFilesUtils.this);
            }
        }).start();
    }

    @Override
    public void onSuccess(PutObjectRequest request) {
        //上传成功
        mListener.onSuccess(request);

    }

    @Override
    public void onUploading(Long currentSize, Long totalSize) {
        // The boxed Long values are unboxed here to match this class's own listener signature.
        mListener.onUploading(currentSize, totalSize);

    }

    @Override
    public void onFailed(PutObjectRequest request) {
        //上传失败
        mListener.onFailed(request);

    }

    public void upAvatarOss(final Context context, final List<String> uploadPathList, final List<String> filePathList) {
        if (mOssUploadHttpUtils == null) {
            mOssUploadHttpUtils = new OssUploadHttpUtils();
        }

        mOssUploadHttpUtils.upAvatarOss(context, uploadPathList, filePathList);
    }

    public interface OnOssListener {
        void onSuccess(final PutObjectRequest request);

        void onUploading(long uploadedSize, long totalSize);

        void onFailed(final PutObjectRequest request);
    }


}
