// Stand-in for Minecraft's Scoreboard (this project's host).
package net.minecraft.world.scores;

import java.util.*;

public class Scoreboard {
    private final Map<String, Objective> objectives = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teams = new LinkedHashMap<>();
    public Collection<Objective> getObjectives() { return objectives.values(); }
    public Objective getObjective(String name) { return objectives.get(name); }
    /**
     * A taken name returns its objective here; Minecraft's addObjective throws for a duplicate
     * name.
     */
    public Objective addObjective(String name) { return objectives.computeIfAbsent(name, Objective::new); }
    public void removeObjective(Objective objective) { objectives.remove(objective.name()); }
    public Collection<PlayerTeam> getPlayerTeams() { return teams.values(); }
    public PlayerTeam getPlayerTeam(String name) { return teams.get(name); }
    public PlayerTeam addPlayerTeam(String name) { return teams.computeIfAbsent(name, PlayerTeam::new); }
    public void removePlayerTeam(PlayerTeam team) { teams.remove(team.name()); }
}
