// Stand-in for Forge's mod config, loaded with night-config.
package net.minecraftforge.fml.config;

import java.io.IOException;
import java.nio.file.*;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }

    private final ForgeConfigSpec spec;
    private final String fileName;

    /**
     * Ignores type, which Forge keeps to choose when the file loads.
     */
    public ModConfig(Type type, ForgeConfigSpec spec, String fileName) {
        this.spec = spec;
        this.fileName = fileName;
    }

    public void load(Path configDir) throws IOException {
        Files.createDirectories(configDir);
        Config.setInsertionOrderPreserved(true);
        CommentedFileConfig config = CommentedFileConfig.builder(configDir.resolve(fileName)).sync().build();
        config.load();
        spec.setConfig(config);
    }
}
