/*
 * Builds finite tick streams from Observable.interval, cuts them off with take(), and passes them
 * through BaseObserver.thread_main() before returning them.
 */
package com.uni.baselib.utils.timer;

import com.uni.baselib.base.BaseObserver;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class TimerUtils {

    /**
     *循环任务：延时delay后开始执行，每隔second执行一次，执行repeats次之后终止
     */
    public static Observable<Long> doCircle(int delay,int second,int repeats, TimeUnit unit){

        // The first tick comes after delay, then one every second units: delay 1, second 2,
        // repeats 3 emits 0, 1, 2 at 1, 3 and 5.
        return Observable.interval(delay,second,unit).take(repeats).compose(BaseObserver.thread_main());
    }

    /**
     * 单次延时：延时second后发射单个数值
     */
    public static Observable<Long> doDelay(int second, TimeUnit unit){
        return Observable.interval(second, unit).take(1L).compose(BaseObserver.thread_main());
    }
}
