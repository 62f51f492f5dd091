package com.rennevan.gogoal.uni;

import com.rennevan.gogoal.uni.ui.activity.MainActivity;

/**
 * Reports Pangle ad settings from MainActivity.isOnLineVersion: ads always count as open, and test
 * mode is on whenever the build is not online.
 */
public class PangleBuildInPluginManager {

    private static PangleBuildInPluginManager instance;

    public static PangleBuildInPluginManager GetInstance() {
        if(instance == null) {
            instance = new PangleBuildInPluginManager();
        }
        return instance;
    }

    public boolean IsOpenPangleAds(){
        if(MainActivity.isOnLineVersion){

        }
        // Returns true in every case, whatever isOnLineVersion holds.
        return true;
    }

    public boolean IsTestPangleAdMode(){
        return !MainActivity.isOnLineVersion;
    }
}
