/*
 * Runs the work of a subclass on a fresh thread and gives each listener exactly one outcome,
 * whether the listener came before or after the end. The task's own lock guards the listener list
 * and the ended flag. Because of it, a listener is either queued for end() or told at once by
 * addListener, never both and never neither.
 */
package com.ocean.net;

import java.util.ArrayList;
import java.util.List;

/**
 * A task that runs its work on a thread of its own and tells its listeners when it starts and
 * how it ends. A listener added after the end is told the end at once, so a caller may add its
 * listener after the task has been started.
 */
public abstract class Task implements ITask {

    private final List<ITaskListener<ITask>> listeners = new ArrayList<ITaskListener<ITask>>();

    private boolean ended;
    private boolean succeeded;
    private Object[] result;

    /** The work. Its result goes to onSuccess; an exception it throws goes to onFail. */
    protected abstract Object[] run() throws Exception;

    /** Runs the work on a new thread. */
    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only listeners added before this thread copies the list get onStarted; a
                // listener added later still gets the outcome.
                for (ITaskListener<ITask> l : listeners()) {
                    l.onStarted(Task.this, null);
                }
                try {
                    end(true, Task.this.run());
                } catch (Exception e) {
                    end(false, new Object[]{e});
                }
            }
        }).start();
    }

    public void addListener(ITaskListener<ITask> listener) {
        synchronized (this) {
            if (!ended) {
                listeners.add(listener);
                return;
            }
        }
        tell(listener);
    }

    private synchronized List<ITaskListener<ITask>> listeners() {
        return new ArrayList<ITaskListener<ITask>>(listeners);
    }

    private void end(boolean ok, Object[] args) {
        List<ITaskListener<ITask>> toTell;
        synchronized (this) {
            // The outcome is recorded and the list emptied in one locked step; the callbacks run
            // after the lock is released, so no listener runs while holding it.
            ended = true;
            succeeded = ok;
            result = args;
            toTell = new ArrayList<ITaskListener<ITask>>(listeners);
            listeners.clear();
        }
        for (ITaskListener<ITask> l : toTell) {
            tell(l);
        }
    }

    private void tell(ITaskListener<ITask> listener) {
        if (succeeded) {
            listener.onSuccess(this, result);
        } else {
            listener.onFail(this, result);
        }
    }
}
