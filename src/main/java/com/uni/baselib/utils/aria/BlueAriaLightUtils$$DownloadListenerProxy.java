/*
 * Forwards Aria's task events to a BlueAriaLightUtils instance. setListener stores the target,
 * then each of the seven callbacks passes its DownloadTask unchanged to the method of the same
 * name, along with the exception for failures.
 */
package com.uni.baselib.utils.aria;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class BlueAriaLightUtils$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private BlueAriaLightUtils obj;

  @Override
  @SuppressWarnings("all")
  public void setListener(Object obj) {
    // The cast requires a BlueAriaLightUtils. setListener must run before any callback, since
    // every forward dereferences obj without a null check.
    this.obj = (BlueAriaLightUtils) obj;
  }

  @Override
  @SuppressWarnings("all")
  public void onTaskCancel(DownloadTask task) {

      obj.onTaskCancel(task);
  }

  @Override
  @SuppressWarnings("all")
  public void onTaskComplete(DownloadTask task) {

      obj.onTaskComplete(task);
  }

  @Override
  @SuppressWarnings("all")
  public void onTaskFail(DownloadTask task, Exception e) {

      obj.onTaskFail(task, e);
  }

  @Override
  @SuppressWarnings("all")
  public void onTaskResume(DownloadTask task) {

      obj.onTaskResume(task);
  }

  @Override
  @SuppressWarnings("all")
  public void onTaskRunning(DownloadTask task) {

      obj.onTaskRunning(task);
  }

  @Override
  @SuppressWarnings("all")
  public void onTaskStart(DownloadTask task) {

      obj.onTaskStart(task);
  }

  @Override
  @SuppressWarnings("all")
  public void onTaskStop(DownloadTask task) {

      obj.onTaskStop(task);
  }
}
