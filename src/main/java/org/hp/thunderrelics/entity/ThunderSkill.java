package org.hp.thunderrelics.entity;

/**
 * Skill timeline. Each entry gives the animation name, playback speed, clip length in seconds and the animation seconds of its events, which are
 * converted to ticks at the playback speed.
 */
public enum ThunderSkill {
	CLEAVE("cleave", 1.25, 1.65, .75),
	HEAVY_SLAM("heavy_slam", 1.25, 2.05, 1.0),
	TWO_HANDED_SLAM("two_handed_slam", 1.25, 2.3, 1.1),
	JAVELIN("javelin_throw", 1.25, 2.6, 1.2, 2.2),
	STORM("storm_ritual", 1.0, 6.0, 2.1, 2.2, 3.2, 4.2),
	RELIC_BARRAGE("relic_barrage", 1.0, 2.8, .95, 1.1, 1.25, 1.4),
	GROUND_PLANT("ground_plant", 1.0, 2.6, .7, 2.1);

	public final String animation;
	public final double speed;
	public final int duration;
	private final int[] events;

	ThunderSkill(String animation, double speed, double lengthSeconds, double... eventSeconds) {
		this.animation = animation;
		this.speed = speed;
		// Ticks are animation seconds times 20, divided by speed. For CLEAVE, 1.65 s at 1.25 gives
		// 26 ticks and its event at .75 s lands on tick 12.
		this.duration = Math.max(1, (int) Math.round(lengthSeconds * 20.0 / speed));
		this.events = new int[eventSeconds.length];
		for (int i = 0; i < eventSeconds.length; i++) {
			this.events[i] = toTicks(eventSeconds[i]);
		}
	}

	public int toTicks(double animationSeconds) {
		return (int) Math.round(animationSeconds * 20.0 / speed);
	}

	public int event(int index) {
		return events[index];
	}

	public int eventCount() {
		return events.length;
	}

	/**
	 * Ids are enum ordinals, so reordering constants changes them. Out-of-range ids give null.
	 */
	public static ThunderSkill byId(int id) {
		return id >= 0 && id < values().length ? values()[id] : null;
	}
}
