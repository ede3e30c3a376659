// Stand-in for NeoForge's ConfigurationScreen (this project's host).
package net.neoforged.neoforge.client.gui;

import java.util.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.network.chat.*;
import net.neoforged.fml.*;
import net.neoforged.neoforge.common.*;

// A click in the lower half pages down, in the upper half up.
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
        // Values appear here only as text lines; NeoForge's screen builds editable entries for
        // each config.
        mod.getConfigs().forEach((type, spec) -> ((ModConfigSpec) spec).allValues().forEach(v -> lines.add(type.extension() + ": " + String.join(".", v.getPath()) + " = " + v.get())));
    }

    public List<String> getLines() { return lines; }

    @Override public void render(GuiGraphics g, int mx, int my, float pt) {
        super.render(g, mx, my, pt);
        g.drawCenteredString(font, title.getString(), width / 2, 6, 0xFFFFFF);
        for (int i = 0; i < 21 && scroll + i < lines.size(); i++) g.drawString(font, lines.get(scroll + i), 8, 20 + i * 10, 0xE0E0E0);
    }

    @Override public boolean mouseClicked(double mx, double my, int button) {
        scroll = Math.max(0, my > height / 2.0 ? Math.min(lines.size() - 21, scroll + 21) : scroll - 21);
        return true;
    }

    @Override public void onClose() { minecraft.setScreen(parent); }
}
