// Stand-in for Minecraft's Scoreboard (objectives and teams by name), written for this project's host (not Mojang's code).
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, Objective> objectives = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teams = new LinkedHashMap<>();

    public Collection<Objective> getObjectives() { return objectives.values(); }
    public Objective getObjective(String name) { return objectives.get(name); }
    public Objective addObjective(String name) { return objectives.computeIfAbsent(name, Objective::new); }
    public void removeObjective(Objective objective) { objectives.remove(objective.getName()); }
    public Collection<PlayerTeam> getPlayerTeams() { return teams.values(); }
    public PlayerTeam getPlayerTeam(String name) { return teams.get(name); }
    public PlayerTeam addPlayerTeam(String name) { return teams.computeIfAbsent(name, PlayerTeam::new); }
    public void removePlayerTeam(PlayerTeam team) { teams.remove(team.getName()); }
}
