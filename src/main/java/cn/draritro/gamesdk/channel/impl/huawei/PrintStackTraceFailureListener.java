/*
 * Failure listener that only prints the stack trace and reports nothing further to any callback.
 */
package cn.draritro.gamesdk.channel.impl.huawei;

import com.huawei.hmf.tasks.OnFailureListener;

class PrintStackTraceFailureListener implements OnFailureListener {

    @Override
    public void onFailure(Exception e) {
        e.printStackTrace();
    }

}
