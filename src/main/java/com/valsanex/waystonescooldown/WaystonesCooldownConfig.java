/*
 * Defines the common config whose values the mod reads and the admin commands overwrite. The
 * static initializer builds everything once: first a "general" section with cooldown timing,
 * distance scaling, death persistence, a free radius and a creative exemption, then a "dimensions"
 * section with a toggle and a penalty list. SPEC is built last, after every value is assigned, and
 * it is what the mod registers.
 */
package com.valsanex.waystonescooldown;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public class WaystonesCooldownConfig {
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.IntValue BASE_COOLDOWN;

    public static final ForgeConfigSpec.BooleanValue DISTANCE_SCALING;
    /**
     * Per its spec comment, the default of 0.04 seconds per block means a 1000-block teleport adds
     * 40 seconds.
     */
    public static final ForgeConfigSpec.DoubleValue SET_DISTANCE_SCALING;

    public static final ForgeConfigSpec.IntValue MAX_COOLDOWN;

    public static final ForgeConfigSpec.BooleanValue COOLDOWN_PERSISTS_ON_DEATH;

    public static final ForgeConfigSpec.IntValue TELEPORT_RADIUS_WITHOUT_COOLDOWN;

    public static final ForgeConfigSpec.BooleanValue IGNORE_CREATIVE;

    public static final ForgeConfigSpec.BooleanValue DIMENSION_PENALTIES_ENABLED;

    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> DIMENSION_PENALTIES;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // push and pop bracket a section, so every define up to the matching pop is stored under
        // that section's path.
        builder.push("general");

        BASE_COOLDOWN = builder
                .comment("Base cooldown time (in seconds).")
                .defineInRange("baseCooldown", 60, 0, 3600);

        DISTANCE_SCALING = builder
                .comment("Enable cooldown increase based on teleport distance.")
                .define("distanceScaling", true);

        SET_DISTANCE_SCALING = builder
                .comment("How many seconds to add per block of distance.")
                .defineInRange("setDistanceScaling", 0.04, 0.001, 10.0);

        // The range 0–86400 allows a cap of up to one day, counted in seconds.
        MAX_COOLDOWN = builder
                .comment("Maximum possible cooldown time (in seconds).")
                .defineInRange("maxCooldown", 1800, 0, 86400);

        COOLDOWN_PERSISTS_ON_DEATH = builder
                .comment("Keep cooldown after death.")
                .define("cooldownPersistsOnDeath", true);

        TELEPORT_RADIUS_WITHOUT_COOLDOWN = builder
                .comment("Radius in blocks with no cooldown (0 = disabled).")
                .defineInRange("teleportRadiusWithoutCooldown", 0, 0, 10_000_000);

        IGNORE_CREATIVE = builder
                .comment("Players in creative mode will not get a cooldown.")
                .define("ignoreCreative", true);

        builder.pop();

        builder.push("dimensions");
        DIMENSION_PENALTIES_ENABLED = builder
                .comment("Enable extra cooldown penalty based on the dimension you teleport FROM.")
                .define("dimensionPenaltiesEnabled", true);
        // The validator accepts only lower-case namespaced ids, then '=', then an integer with an
        // optional minus, so entries with spaces or upper case are rejected. The defaults set the
        // three vanilla dimensions to 0, which getDimensionPenalty turns into NO_COOLDOWN rather
        // than no extra penalty.
        DIMENSION_PENALTIES = builder
                .comment(
                        "Extra cooldown when teleporting FROM a specific dimension.",
                        "Format: 'dimension_id=seconds'",
                        "Examples:",
                        "  'minecraft:overworld=500'",
                        "  'minecraft:the_nether=500'",
                        "  'minecraft:the_end=500'"
                )
                .defineListAllowEmpty(
                        "dimensionPenalties",
                        List.of(
                                "minecraft:overworld=0",
                                "minecraft:the_nether=0",
                                "minecraft:the_end=0"
                        ),
                        e -> e instanceof String s && s.matches("[a-z0-9_.\\-]+:[a-z0-9_./\\-]+=[\\-]?\\d+")
                );

        builder.pop();

        SPEC = builder.build();
    }
}
