/*
 * Holds one NotifyType of three alert flags. When a message has an advance setting,
 * BaseNotification.show turns the set flags into Notification defaults.
 */
package com.meizu.cloud.pushsdk.notification.model;

/** How a notification alerts: sound, lights, vibration. */
public class AdvanceSetting {
    /**
     * The reference is fixed, but NotifyType has setters, so changing its flags changes every
     * AdvanceSetting that shares it.
     */
    private final NotifyType notifyType;

    public AdvanceSetting(NotifyType notifyType) {
        this.notifyType = notifyType;
    }

    public NotifyType getNotifyType() {
        return notifyType;
    }

    /**
     * The three flags are independent. With all of them false, show sets the defaults to 0, which
     * means no sound, lights or vibration.
     */
    public static class NotifyType {
        private boolean sound;
        private boolean lights;
        private boolean vibrate;

        public NotifyType(boolean sound, boolean lights, boolean vibrate) {
            this.sound = sound;
            this.lights = lights;
            this.vibrate = vibrate;
        }

        public boolean isSound() { return sound; }
        public void setSound(boolean sound) { this.sound = sound; }
        public boolean isLights() { return lights; }
        public void setLights(boolean lights) { this.lights = lights; }
        public boolean isVibrate() { return vibrate; }
        public void setVibrate(boolean vibrate) { this.vibrate = vibrate; }
    }
}
