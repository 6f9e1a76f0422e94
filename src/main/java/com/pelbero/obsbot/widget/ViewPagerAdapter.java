/*
 * Abstract page adapter for a pager view: subclasses supply the page count, page creation and
 * removal, view matching and item positions. Each ViewGroup overload forwards to a deprecated View
 * overload that does nothing unless overridden. notifyDataSetChanged first tells the single
 * observer set through setDataSetObserver, under the adapter's lock, and then notifies
 * dataSetObservable.
 */
package com.pelbero.obsbot.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewPagerAdapter {
    private final DataSetObservable dataSetObservable = new DataSetObservable();
    /**
     * The one observer, guarded by synchronized(this) both when set and when notified.
     */
    private DataSetObserver observer;
    public ViewPagerAdapter() {
    }

    public abstract int getCount();

    public void startUpdate(ViewGroup container) {
        startUpdate((View) container);
    }

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);
    public void finishUpdate(ViewGroup container) {
        finishUpdate((View) container);
    }

    public abstract boolean isViewFromObject(View view, Object object);
    public abstract int getItemPosition(Object object);

    public void notifyDataSetChanged() {
        synchronized(this) {
            // Nothing is called when no observer has been set; onChanged runs while the lock is
            // held.
            if (this.observer != null) {
                this.observer.onChanged();
            }
        }

        this.dataSetObservable.notifyChanged();
    }

    public float getPageWidth(int position) {
        // Fraction of the pager width that one page takes; 1.0 means a full page.
        return 1.0F;
    }

    @Deprecated
    public void startUpdate(View container) {
    }
    @Deprecated
    public void setPrimaryItem(View container, int position, Object object) {
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        setPrimaryItem((View) container, position, object);
    }
    @Deprecated
    public void finishUpdate(View container) {
    }

    public Parcelable saveState() {
        // No state is saved by default, so restoreState receives nothing unless a subclass
        // overrides both.
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public void setDataSetObserver(DataSetObserver observer) {
        synchronized(this) {
            this.observer = observer;
        }
    }
}
