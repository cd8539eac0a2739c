/*
 * Build step: copies the main (or test) sources into one folder for kotlinc and javac, leaving out the files
 * named in the excluded list (one path a line, relative to the project root; '#' starts a comment).
 * Run by exec-maven-plugin before compile:  java build-tools/Sources.java root src excluded out
 */
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

public class Sources {
    public static void main(String[] args) throws IOException {
        Path root = Paths.get(args[0]).toAbsolutePath().normalize();
        Path src = root.resolve(args[1]), excludedList = root.resolve(args[2]), out = Paths.get(args[3]);
        Set<Path> excluded = new HashSet<>();
        if (Files.exists(excludedList))
            for (String line : Files.readAllLines(excludedList)) {
                String p = line.replaceAll("#.*", "").trim();
                if (p.isEmpty()) continue;
                Path file = root.resolve(p).normalize();
                if (!Files.exists(file)) System.out.println("Sources: warning: excluded file not found: " + p);
                excluded.add(file);
            }
        if (Files.exists(out))
            try (Stream<Path> s = Files.walk(out)) {
                for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
            }
        int copied = 0;
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                if (excluded.contains(p.normalize())) continue;
                Path dst = out.resolve(src.relativize(p));
                Files.createDirectories(dst.getParent());
                Files.copy(p, dst, StandardCopyOption.COPY_ATTRIBUTES);
                copied++;
            }
        }
        System.out.println("Sources: " + copied + " files compiled, " + excluded.size() + " excluded (" + args[2] + ")");
    }
}
