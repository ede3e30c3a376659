// Stand-in for NeoForge's ConfigurationScreen, written for this project's host (not NeoForge's code).
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Lists a mod's config values ("type: path = value"), one text line each; closing returns to the parent. */
public class ConfigurationScreen extends Screen {
    private final ModContainer mod;
    private final Screen parent;
    private final List<String> lines = new ArrayList<>();
    private int scroll;

    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.literal(mod.getModId() + " configuration"));
        this.mod = mod;
        this.parent = parent;
    }

    @Override protected void init() {
        lines.clear();
        for (Map.Entry<ModConfig.Type, IConfigSpec> e : mod.getConfigs().entrySet()) {
            if (!(e.getValue() instanceof ModConfigSpec spec)) continue;
            for (ModConfigSpec.ConfigValue<?> v : spec.allValues()) {
                lines.add(e.getKey().extension() + ": " + String.join(".", v.getPath()) + " = " + v.get());
            }
        }
    }

    /** The text lines shown, in order. */
    public List<String> getLines() { return List.copyOf(lines); }

    @Override public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        g.drawCenteredString(font, title, width / 2, 6, 0xFFFFFF);
        int perPage = (height - 24) / (font.lineHeight + 1);
        for (int i = 0; i < perPage && scroll + i < lines.size(); i++) {
            g.drawString(font, lines.get(scroll + i), 8, 20 + i * (font.lineHeight + 1), 0xE0E0E0);
        }
    }

    /** A click in the lower half pages down, in the upper half pages up. */
    @Override public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int perPage = Math.max(1, (height - 24) / (font.lineHeight + 1));
        scroll = mouseY > height / 2.0 ? Math.min(Math.max(0, lines.size() - perPage), scroll + perPage)
                : Math.max(0, scroll - perPage);
        return true;
    }

    @Override public void onClose() { minecraft.setScreen(parent); }
}
