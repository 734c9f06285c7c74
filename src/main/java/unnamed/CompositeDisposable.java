/*
 * Holds a set of rv items so they can all be disposed together, guarded by this object's monitor.
 * A volatile flag lets add, remove and dispose return early without locking, and each of them
 * checks the flag again inside the lock. After disposal, any item added later is disposed at once.
 * Items are disposed outside the lock, and any errors they raise are collected and thrown together
 * at the end.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class CompositeDisposable implements rv, fw {
    List<rv> disposables;
    /**
     * Becomes true once and never goes back. Reads outside the lock only serve as a fast path.
     */
    volatile boolean disposed;

    // Adds the item, or disposes it right away if this container is already disposed
    @Override
    public boolean c(rv disposable) {
        kw.a(disposable, "d is null");
        if (!this.disposed) {
            synchronized (this) {
                // The second check under the lock closes the race with a concurrent b(), which
                // might otherwise miss this item.
                if (!this.disposed) {
                    List<rv> list = this.disposables;
                    // The list is created only when the first item is added.
                    if (list == null) {
                        list = new LinkedList<>();
                        this.disposables = list;
                    }
                    list.add(disposable);
                    return true;
                }
            }
        }
        // Reached only when the container is already disposed.
        disposable.b();
        return false;
    }

    // Removes the item without disposing it
    @Override
    public boolean a(rv disposable) {
        kw.a(disposable, "Disposable item is null");
        if (this.disposed) {
            return false;
        }
        synchronized (this) {
            if (this.disposed) {
                return false;
            }
            List<rv> list = this.disposables;
            if (list != null) {
                if (!list.remove(disposable)) {
                    return false;
                }
                return true;
            }
            return false;
        }
    }

    // Removes the item and disposes it
    @Override
    public boolean b(rv disposable) {
        if (a(disposable)) {
            disposable.b();
            return true;
        }
        return false;
    }

    @Override
    public void b() {
        if (this.disposed) {
            return;
        }
        List<rv> list;
        synchronized (this) {
            if (this.disposed) {
                return;
            }
            this.disposed = true;
            list = this.disposables;
            // Taking the list out under the lock means only one caller ever disposes these items.
            this.disposables = null;
        }
        // Disposal happens outside the lock, so an item's b() can call back into this container
        // without deadlocking.
        disposeAll(list);
    }

    void disposeAll(List<rv> list) {
        if (list == null) {
            return;
        }
        List<Throwable> errors = null;
        for (rv item : list) {
            try {
                // A throwing item does not stop the loop; every remaining item is still disposed.
                item.b();
            } catch (Throwable ex) {
                wv.b(ex);
                if (errors == null) {
                    errors = new ArrayList<>();
                }
                errors.add(ex);
            }
        }
        if (errors != null) {
            // A single error is rethrown through ly.a. Two or more are wrapped together in vv.
            if (errors.size() == 1) {
                throw ly.a(errors.get(0));
            }
            throw new vv(errors);
        }
    }

    @Override
    public boolean c() {
        return this.disposed;
    }
}
