// Stand-in for Play services' Task: a result that arrives later; success listeners are called on
// the main thread.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);
}
