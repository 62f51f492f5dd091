/*
 * Watches the external image table of the media store and, on each change, reads the newest image
 * row and passes its path and time taken on when checkContentData accepts it. startListen records
 * the start time, calls GetJurisdiction, then registers an observer on the main looper; stopListen
 * unregisters it. The context, start time and row helpers are inherited from
 * AbsScreenShotResolver.
 */
package com.rennevan.gogoal.uni;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * The CONTENT_FROM_TYPE resolver: watches the media store's external images and checks the newest
 * one on every change.
 */
public class ContentScreenShotResolver extends AbsScreenShotResolver {
    /**
     * Column order matters: handleMediaContentChange reads indexes 0 to 3 as path, date taken,
     * width and height.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT};
    private ContentObserver mContentObserver;

    ContentScreenShotResolver(Context context, Activity activity) {
        super(context, activity);
    }

    @Override
    public void startListen() {
        this.mStartListenTime = System.currentTimeMillis();
        GetJurisdiction();
        // The handler on the main looper makes onChange, and so each query below, run on the UI
        // thread.
        mContentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                handleMediaContentChange();
            }
        };
        // Passing true also reports changes to URIs below the image collection, not only to the
        // collection itself.
        this.mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mContentObserver);
    }

    @Override
    public void stopListen() {
        // The null check makes a stopListen before startListen, or a second one, do nothing;
        // clearing the field lets a later startListen register afresh.
        if (mContentObserver != null) {
            this.mContext.getContentResolver().unregisterContentObserver(mContentObserver);
            mContentObserver = null;
        }
    }

    private void handleMediaContentChange() {
        // Newest first; only the first row is read.
        try (Cursor cursor = this.mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC")) {
            // An empty table or a failed query returns without notifying anyone.
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String data = cursor.getString(0);
            long dateTaken = cursor.getLong(1);
            // The date taken is passed on as its decimal string, e.g. 1234 becomes "1234".
            if (checkContentData(data, dateTaken, cursor.getInt(2), cursor.getInt(3))) {
                handleRowData(data, String.valueOf(dateTaken));
            }
        } catch (Exception e) {
            // Any failure in the query or the reads is printed and dropped, so one bad change does
            // not stop the observer from handling the next.
            e.printStackTrace();
        }
    }
}
