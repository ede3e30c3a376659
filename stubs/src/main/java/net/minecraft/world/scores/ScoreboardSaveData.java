// Stand-in for Minecraft's ScoreboardSaveData (this project's host).
package net.minecraft.world.scores;

import net.minecraft.core.*;
import net.minecraft.nbt.*;

public record ScoreboardSaveData(Scoreboard scoreboard) {
    /**
     * Only names are saved; Minecraft also saves scores, display slots and team settings and
     * members.
     */
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag objectives = new ListTag(), teams = new ListTag();
        scoreboard.getObjectives().forEach(o -> objectives.add(StringTag.valueOf(o.name())));
        scoreboard.getPlayerTeams().forEach(t -> teams.add(StringTag.valueOf(t.name())));
        tag.put("Objectives", objectives);
        tag.put("Teams", teams);
        return tag;
    }
    public ScoreboardSaveData load(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag objectives = tag.getList("Objectives", 8), teams = tag.getList("Teams", 8);
        for (int i = 0; i < objectives.size(); i++) scoreboard.addObjective(objectives.getString(i));
        for (int i = 0; i < teams.size(); i++) scoreboard.addPlayerTeam(teams.getString(i));
        return this;
    }
}
