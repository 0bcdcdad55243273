// Stand-in for Minecraft's dimension argument.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;

public class DimensionArgument implements ArgumentType<ResourceLocation> {
    public static DimensionArgument m_88805_() {
        return new DimensionArgument();
    }

    public static ServerLevel m_88808_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        ResourceLocation id = context.getArgument(name, ResourceLocation.class);
        ServerLevel level = context.getSource().m_81377_().levels.get(id.toString());
        if (level == null) throw new CommandSyntaxException("Unknown dimension '" + id + "'");
        return level;
    }

    /**
     * Accepts any word without checking its characters, whereas Minecraft's argument rejects
     * invalid ids.
     */
    public ResourceLocation parse(String word) {
        return new ResourceLocation(word);
    }
}
