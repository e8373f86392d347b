/*
 * A mutable record of one parsed ad. It holds its ids, its position and count within the response,
 * its material, its style, tracking URLs per event type, and the slot spec. All fields are public
 * and set without checks.
 */
package com.oblalin.advertise.plugin.data;

import com.oblalin.advertise.json.response.bean.SlotSpec;
import com.oblalin.advertise.plugin.data.material.Material;
import com.oblalin.advertise.plugin.data.style.Style;
import com.oblalin.advertise.plugin.data.track.TrackType;

import java.util.List;
import java.util.Map;

/** One parsed ad. */
public class Data {
    public String requestId;
    public String slotId;
    public String mzId;
    public int interactionType;
    public int index;
    public int count;
    public String statBuff;
    public Material material;
    public Style style;
    public Map<TrackType, List<String>> track;
    public SlotSpec slotSpec;
}
