package app.ad.listener;

/**
 * 进度监听器
 */
public interface ProgressListener {
    
    /**
     * 进度更新回调
     *
     * @param position 当前进度
     */
    void onProgress(int position);
}
