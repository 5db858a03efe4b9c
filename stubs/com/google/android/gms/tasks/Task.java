// Stand-in for Play services' Task (Play services are not served as a usable jar): a completed task
// whose listeners run on the main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import javax.annotation.Nullable;

/** The outcome of an asynchronous call: a result or an exception. */
public class Task<T> {
  private final Handler mMainHandler = new Handler(Looper.getMainLooper());
  private final @Nullable T mResult;
  private final @Nullable Exception mException;

  public Task(@Nullable T result, @Nullable Exception exception) {
    mResult = result;
    mException = exception;
  }

  public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
    if (mException == null) {
      mMainHandler.post(() -> listener.onSuccess(mResult));
    }
    return this;
  }

  public Task<T> addOnFailureListener(OnFailureListener listener) {
    if (mException != null) {
      mMainHandler.post(() -> listener.onFailure(mException));
    }
    return this;
  }

  /** A completed task is never canceled, so the listener is not called. */
  public Task<T> addOnCanceledListener(OnCanceledListener listener) {
    return this;
  }

  /** Called with the result of a successful task. */
  public interface OnSuccessListener<T> {
    void onSuccess(T result);
  }

  /** Called with the exception of a failed task. */
  public interface OnFailureListener {
    void onFailure(Exception e);
  }

  /** Called when a task is canceled. */
  public interface OnCanceledListener {
    void onCanceled();
  }
}
