package com.synefen.bbdpro.ThirdParty.JiaoZiVideoPlayer;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * The player's media engine. ExoPlayer is not on the class path here, so it plays through the
 * platform MediaPlayer engine that jzvd ships.
 */
public class JZMediaExo extends JZMediaSystem {
    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }
}
