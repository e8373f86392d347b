/*
 * Mutable holder of one action's tracking values, all kept as Strings. Each setter returns the
 * same instance so calls can be chained, and toString renders every field for logs.
 */
package com.oblalin.advertise.json.request;

public class ActionInfo {

    /**
     * Every field starts null and stays null until its setter runs. Numeric-looking values such as
     * index, count and progress are stored as text, so callers convert them before passing them
     * in.
     */
    private String type;
    private String cp;
    private String sid;
    private String slot_id;
    private String index;
    private String count;
    private String video_duration;
    private String progress;
    private String play_mode;
    private String full_screen;

    public String getType() {
        return type;
    }

    /**
     * Returns this rather than void so a whole ActionInfo can be filled in one expression, e.g.
     * new ActionInfo().setType(t).setSid(s).
     */
    public ActionInfo setType(String type) {
        this.type = type;
        return this;
    }

    public String getCp() {
        return cp;
    }

    public ActionInfo setCp(String cp) {
        this.cp = cp;
        return this;
    }

    public String getSid() {
        return sid;
    }

    public ActionInfo setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public String getSlot_id() {
        return slot_id;
    }

    public ActionInfo setSlot_id(String slot_id) {
        this.slot_id = slot_id;
        return this;
    }

    public String getIndex() {
        return index;
    }

    public ActionInfo setIndex(String index) {
        this.index = index;
        return this;
    }

    public String getCount() {
        return count;
    }

    public ActionInfo setCount(String count) {
        this.count = count;
        return this;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public ActionInfo setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
        return this;
    }

    public String getProgress() {
        return progress;
    }

    public ActionInfo setProgress(String progress) {
        this.progress = progress;
        return this;
    }

    public String getPlay_mode() {
        return play_mode;
    }

    public ActionInfo setPlay_mode(String play_mode) {
        this.play_mode = play_mode;
        return this;
    }

    public String getFull_screen() {
        return full_screen;
    }

    public ActionInfo setFull_screen(String full_screen) {
        this.full_screen = full_screen;
        return this;
    }

    @Override
    public String toString() {
        // count, video_duration and full_screen are printed without quotes while the others are
        // wrapped in single quotes, so an unset count shows as count=null and an unset type as
        // type='null'.
        return "ActionInfo{" +
                "type='" + type + '\'' +
                ", cp='" + cp + '\'' +
                ", sid='" + sid + '\'' +
                ", slot_id='" + slot_id + '\'' +
                ", index='" + index + '\'' +
                ", count=" + count +
                ", video_duration=" + video_duration +
                ", progress='" + progress + '\'' +
                ", play_mode='" + play_mode + '\'' +
                ", full_screen=" + full_screen +
                '}';
    }
}
