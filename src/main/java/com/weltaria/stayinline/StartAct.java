/*
 * Welcome screen that also starts the ad loader and prints any error it throws, sets welcomeType
 * to 1, and then opens GameAct through UserApp.
 */
package com.weltaria.stayinline;

import com.android.boot.getADS.AdsLoader;
import com.weltaria.common.UserApp;
import com.weltaria.common.act.WelcomeAct;

public class StartAct extends WelcomeAct {
    @Override
    protected void initWelcome(){
        super.initWelcome();
        try {
            new AdsLoader(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void configWelcome(){
        welcomeType=1;
    }

    @Override
    public void startMainAct(){
        UserApp.startActivity(this, GameAct.class, true, null);
    }
}
