/*
 * Holds a server reply made of a numeric code, a message text and a nested data object describing
 * a conference: its id, start and stop times, address, name, mode, user, lock flag, integer
 * switches for audio, video and passwords, a web URL and an optional prompt with buttons. The
 * types nest four deep, ConfDeployResponse to DataBean to EnteryDataBean to ButtonsBean, and each
 * is a plain mutable holder with one getter and one setter per field and no logic. Nothing is
 * validated, defaulted or copied, so a reference field never set reads back as null and an int
 * never set reads back as 0.
 */
package com.norrano.laucher.data;

import java.util.List;

public class ConfDeployResponse {

    /**
     * Any int is accepted; the class itself gives no meaning to success or failure codes.
     */
    private int code;
    private String msg;
    /**
     * Null until setData is called, so readers must check it before going deeper into the tree.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so a DataBean can be created and filled without an outer response instance.
     */
    public static class DataBean {

        private String conf_id;
        /**
         * Times are kept as raw strings and never parsed here, so their format is whatever the
         * source wrote, and ordering or comparing them needs parsing by the caller.
         */
        private String startTime;
        private String stopTime;
        private String address;
        private String name;
        private String confMode;
        private String userId;
        /**
         * An int rather than a boolean, so values other than 0 and 1 pass through unchanged and
         * callers decide how to read them.
         */
        private int lock;
        private String entery_msg;
        private EnteryDataBean entery_data;
        /**
         * These four switches and the flags below are plain ints with no range check; a reader
         * that treats them as on or off must choose how to handle values such as 2 or -1.
         */
        private int mainAudio;//主会场静音参数
        private int mainVideo;//主会场关闭视频参数
        private int participantAudio;//嘉宾静音参数
        private int participantVideo; //嘉宾关闭视频参数
        private int isCreateUser;//自己是否是组织者参数
        /**
         * Separate int flags for the two password kinds, set and read independently, with no rule
         * tying one to the other.
         */
        private int needmainPassword;
        private int neednormalPassword;
        private String webUrl;
        /**
         * Stored apart from entery_msg and entery_data; nothing keeps the three in step, so any of
         * them may be set while the others stay null.
         */
        private String entery_txt;

        public String getEntery_txt() {
            return entery_txt;
        }

        public void setEntery_txt(String entery_txt) {
            this.entery_txt = entery_txt;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }

        public int getNeednormalPassword() {
            return neednormalPassword;
        }

        public void setNeednormalPassword(int neednormalPassword) {
            this.neednormalPassword = neednormalPassword;
        }

        public int getNeedmainPassword() {
            return needmainPassword;
        }

        public void setNeedmainPassword(int needmainPassword) {
            this.needmainPassword = needmainPassword;
        }

        public int getIsCreateUser() {
            return isCreateUser;
        }

        public void setIsCreateUser(int isCreateUser) {
            this.isCreateUser = isCreateUser;
        }

        public int getMainAudio() {
            return mainAudio;
        }

        public void setMainAudio(int mainAudio) {
            this.mainAudio = mainAudio;
        }

        public int getMainVideo() {
            return mainVideo;
        }

        public void setMainVideo(int mainVideo) {
            this.mainVideo = mainVideo;
        }

        public int getParticipantVideo() {
            return participantVideo;
        }

        public void setParticipantVideo(int participantVideo) {
            this.participantVideo = participantVideo;
        }

        public int getParticipantAudio() {
            return participantAudio;
        }

        public void setParticipantAudio(int participantAudio) {
            this.participantAudio = participantAudio;
        }

        public String getConf_id() {
            return conf_id;
        }

        public void setConf_id(String conf_id) {
            this.conf_id = conf_id;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getStopTime() {
            return stopTime;
        }

        public void setStopTime(String stopTime) {
            this.stopTime = stopTime;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getConfMode() {
            return confMode;
        }

        public void setConfMode(String confMode) {
            this.confMode = confMode;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getLock() {
            return lock;
        }

        public void setLock(int lock) {
            this.lock = lock;
        }

        public String getEntery_msg() {
            return entery_msg;
        }

        public void setEntery_msg(String entery_msg) {
            this.entery_msg = entery_msg;
        }

        public EnteryDataBean getEntery_data() {
            return entery_data;
        }

        public void setEntery_data(EnteryDataBean entery_data) {
            this.entery_data = entery_data;
        }


        /**
         * Describes a prompt with a title, body text, a type string, an illustration string and a
         * list of buttons; static nested, so it holds no link to the DataBean that contains it.
         */
        public static class EnteryDataBean {

            private String prompt_title;
            private String prompt_text;
            /**
             * The type is free text rather than an enum, so matching it against known values is
             * left to whoever reads it.
             */
            private String prompt_type;
            private String illustration;
            /**
             * The setter stores the given list itself and the getter hands back that same list, so
             * changes made through either reference are seen by both.
             */
            private List<ButtonsBean> buttons;

            public String getPrompt_title() {
                return prompt_title;
            }

            public void setPrompt_title(String prompt_title) {
                this.prompt_title = prompt_title;
            }

            public String getPrompt_text() {
                return prompt_text;
            }

            public void setPrompt_text(String prompt_text) {
                this.prompt_text = prompt_text;
            }

            public String getPrompt_type() {
                return prompt_type;
            }

            public void setPrompt_type(String prompt_type) {
                this.prompt_type = prompt_type;
            }

            public String getIllustration() {
                return illustration;
            }

            public void setIllustration(String illustration) {
                this.illustration = illustration;
            }

            public List<ButtonsBean> getButtons() {
                return buttons;
            }

            public void setButtons(List<ButtonsBean> buttons) {
                this.buttons = buttons;
            }

            /**
             * One button of a prompt, holding only its label and a free-text type; what a type
             * triggers is decided outside this class.
             */
            public static class ButtonsBean {

                private String button_text;
                private String button_type;

                public String getButton_text() {
                    return button_text;
                }

                public void setButton_text(String button_text) {
                    this.button_text = button_text;
                }

                public String getButton_type() {
                    return button_type;
                }

                public void setButton_type(String button_type) {
                    this.button_type = button_type;
                }
            }
        }
    }


}
