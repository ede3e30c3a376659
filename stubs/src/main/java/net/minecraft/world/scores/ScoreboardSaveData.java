// Stand-in for Minecraft's ScoreboardSaveData, written for this project's host (not Mojang's code).
package net.minecraft.world.scores;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;

public class ScoreboardSaveData {
    private final Scoreboard scoreboard;

    public ScoreboardSaveData(Scoreboard scoreboard) { this.scoreboard = scoreboard; }

    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag objectives = new ListTag();
        for (Objective o : scoreboard.getObjectives()) objectives.add(StringTag.valueOf(o.getName()));
        ListTag teams = new ListTag();
        for (PlayerTeam t : scoreboard.getPlayerTeams()) teams.add(StringTag.valueOf(t.getName()));
        tag.put("Objectives", objectives);
        tag.put("Teams", teams);
        return tag;
    }

    public ScoreboardSaveData load(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag objectives = tag.getList("Objectives", 8);
        for (int i = 0; i < objectives.size(); i++) scoreboard.addObjective(objectives.getString(i));
        ListTag teams = tag.getList("Teams", 8);
        for (int i = 0; i < teams.size(); i++) scoreboard.addPlayerTeam(teams.getString(i));
        return this;
    }
}
