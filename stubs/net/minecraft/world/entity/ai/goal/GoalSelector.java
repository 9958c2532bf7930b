// Stand-in for Minecraft's GoalSelector: each tick starts the first goal by priority that can be used, or stops them all.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private final List<Prioritized> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(new Prioritized(priority, goal));
        goals.sort(Comparator.comparingInt(Prioritized::priority));
    }

    /**
     * Minecraft runs several goals together unless their flags clash, while this starts only one.
     */
    public void tick() {
        for (Prioritized entry : goals) {
            if (entry.goal().canUse()) {
                entry.goal().start();
                return;
            }
        }
        goals.forEach(entry -> entry.goal().stop());
    }

    private record Prioritized(int priority, Goal goal) {
    }
}
