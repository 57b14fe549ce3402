// Stand-in for RxGalleryFinal's RxBusResultDisposable: the subscriber that gets the gallery result
// (onEvent) and then the end of the pick (onComplete).
package cn.finalteam.rxgalleryfinal.rxbus;

public abstract class RxBusResultDisposable<T> {

    protected abstract void onEvent(T t) throws Exception;

    public void onComplete() {
    }

    public final void deliver(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
