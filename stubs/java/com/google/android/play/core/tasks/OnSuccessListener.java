// Stand-in for Play Core in-app update (com.google.android.play.core, 1.x, which no registry here serves).
package com.google.android.play.core.tasks;

public interface OnSuccessListener<ResultT> {
    void onSuccess(ResultT result);
}
