// Stand-in for Brigadier's com.mojang.brigadier.CommandDispatcher so the mod runs here; not the real class.
package com.mojang.brigadier;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        // Returns the first root child with that name rather than the built node, whereas
        // Brigadier's register returns the node it built.
        return root.getChildren().stream().filter(n -> n.getName().equals(node.getName())).findFirst().orElse(node);
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    /**
     * Splits the input on spaces and walks the tree: a word equal to a usable literal child takes that literal,
     * otherwise the usable argument children try to parse it. Runs the command of the last node reached.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.split(" ", -1);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        int cursor = 0;
        for (String word : words) {
            CommandNode<S> next = null;
            CommandSyntaxException error = null;
            int tried = 0;
            for (CommandNode<S> child : node.getChildren()) {
                if (child.isLiteral() && child.getName().equals(word) && child.canUse(source)) {
                    next = child;
                    break;
                }
            }
            if (next == null) {
                for (CommandNode<S> child : node.getChildren()) {
                    if (child.isLiteral() || !child.canUse(source)) continue;
                    tried++;
                    try {
                        // Takes the first argument child that parses the word, whereas Brigadier
                        // tries every relevant child and keeps the best parse.
                        Object value = child.getType().parse(word);
                        arguments.put(child.getName(), value);
                        next = child;
                        break;
                    } catch (CommandSyntaxException e) {
                        if (error == null) error = e;
                    }
                }
            }
            if (next == null) {
                if (tried == 1 && error != null) throw new CommandSyntaxException(error.getMessage(), input, cursor);
                if (node == root) throw new CommandSyntaxException("Unknown command", input, cursor);
                throw new CommandSyntaxException("Incorrect argument for command", input, cursor);
            }
            node = next;
            cursor += word.length() + 1;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command", input, input.length());
        return node.getCommand().run(new CommandContext<>(source, input, arguments));
    }
}
