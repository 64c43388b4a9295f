/*
 * Contract for any source that returns a list of video entries.
 */
package com.evmelio.ouyu.activity.video;

import com.evmelio.ouyu.model.VideoInfo;

import java.util.List;

public interface AbstructProvider {
    List<VideoInfo> getList();
}
