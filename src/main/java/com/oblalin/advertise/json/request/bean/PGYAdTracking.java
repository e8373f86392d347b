/*
 * Holds one ad tracking record. Four identifiers (type, cp, sid, slot_id) and an optional status
 * are set through the constructors, usually by way of the nested Build. A larger set of public
 * app, device and network fields is assigned directly on the instance after construction.
 * Build.build() gives a record without status, and Build.buildQuery() gives one with status.
 * toString dumps every field.
 */
package com.oblalin.advertise.json.request.bean;

public  class PGYAdTracking {

        private String type;
        private String cp;
        private String sid;
        private String slot_id; // 广告位id
        /**
         * Only the five-argument constructor sets this, so it is reached only through
         * Build.buildQuery(). There is no getter or setter, so within this class only toString
         * reads it.
         */
        private String status;  // 广告状态
        /**
         * 时间戳
         */
        public long time;
        /**
         * 应用 ID
         */
        public String app_id;
        /**
         * 应用包名
         */
        public String package_name;
        /**
         * app 版本号
         */
        public String app_ver;
        /**
         * 请求 ip
         */
        public String ip;
        /**
         * 网络环境
         */
        public String  connction_type;
        /**
         * IMEI
         */
        public String imei;
        /**
         * Like the public fields declared just above, the fields from here to sdk_ver appear in no
         * constructor and have no accessors. They stay null or 0 unless a caller assigns them
         * directly.
         */
        public String oaid;
        public String android_id;
        public String mac;
        public String manufacturer;
        public String model;
        public String os;
        public String os_ver;
        public int screen_width; // 像素点
        public int screen_height; // 像素点
        public String sn;

        public String ua;

        public String fill_count;
        public int sdk_ver;

        /**
         * Leaves status null. Build.build() uses this form.
         */
        public PGYAdTracking(String type, String cp, String sid, String slot_id) {
                this.type = type;
                this.cp = cp;
                this.sid = sid;
                this.slot_id = slot_id;
        }

        /**
         * Same as the four-argument form but also stores status. Build.buildQuery() uses this
         * form.
         */
        public PGYAdTracking(String type, String cp, String sid, String slot_id, String status) {
                this.type = type;
                this.cp = cp;
                this.sid = sid;
                this.slot_id = slot_id;
                this.status = status;
        }

        public String getType() {
                return type;
        }

        public void setType(String type) {
                this.type = type;
        }

        public String getCp() {
                return cp;
        }

        public void setCp(String cp) {
                this.cp = cp;
        }

        public String getSid() {
                return sid;
        }

        public void setSid(String sid) {
                this.sid = sid;
        }

        public String getSlot_id() {
                return slot_id;
        }

        public void setSlot_id(String slot_id) {
                this.slot_id = slot_id;
        }

        @Override
        public String toString() {
                // This is the only output that covers both the private identifiers, including
                // status, and all the public fields. Quoted fields show a null value as 'null'.
                return "PGYAdTracking{" +
                                "type='" + type + '\'' +
                                ", cp='" + cp + '\'' +
                                ", sid='" + sid + '\'' +
                                ", slot_id='" + slot_id + '\'' +
                                ", status='" + status + '\'' +
                                ", time=" + time +
                                ", app_id='" + app_id + '\'' +
                                ", package_name='" + package_name + '\'' +
                                ", app_ver='" + app_ver + '\'' +
                                ", ip='" + ip + '\'' +
                                ", connction_type='" + connction_type + '\'' +
                                ", imei='" + imei + '\'' +
                                ", oaid='" + oaid + '\'' +
                                ", android_id='" + android_id + '\'' +
                                ", mac='" + mac + '\'' +
                                ", manufacturer='" + manufacturer + '\'' +
                                ", model='" + model + '\'' +
                                ", os='" + os + '\'' +
                                ", os_ver='" + os_ver + '\'' +
                                ", screen_width=" + screen_width +
                                ", screen_height=" + screen_height +
                                ", sn='" + sn + '\'' +
                                ", ua='" + ua + '\'' +
                                ", fill_count=" + fill_count +
                                ", sdk_ver=" + sdk_ver +
                                '}';
        }


        /**
         * Fluent builder for the four identifiers and status only. Each setter returns this so
         * calls chain, e.g. new Build().type(t).cp(c).sid(s).slot_id(id).build(). None of the
         * public device fields can be set through it.
         */
        public static final class Build {
                private String type;
                private String cp;
                private String sid;
                private String slot_id;
                private String status;

                public Build type(String type) {
                        this.type = type;
                        return this;
                }

                public Build cp(String cp) {
                        this.cp = cp;
                        return this;
                }

                public Build sid(String sid) {
                        this.sid = sid;
                        return this;
                }

                public Build slot_id(String slot_id) {
                        this.slot_id = slot_id;
                        return this;
                }

                public Build status(String status) {
                        this.status = status;
                        return this;
                }

                /**
                 * Drops any value given to status(), so the resulting record's status is null even
                 * if status() was called.
                 */
                public PGYAdTracking build() {
                        return new PGYAdTracking(type, cp, sid, slot_id);
                }

                /**
                 * Passes status through. If status() was never called, the record still gets null.
                 */
                public PGYAdTracking buildQuery() {
                        return new PGYAdTracking(type, cp, sid, slot_id, status);
                }
        }
}
