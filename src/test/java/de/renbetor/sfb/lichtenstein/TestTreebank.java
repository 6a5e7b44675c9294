package de.renbetor.sfb.lichtenstein;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Writes a small NEGRA export file (format 3) for the tests:
 * 1 SROOT(S(NP(ART Das, NN Haus), VAFIN ist, ADJD rot), $. .)
 * 2 SROOT(S(NP(ART Der, NN Hund), VVFIN bellt), $. .)
 * 3 SROOT(S(NE Maria, VVFIN sieht, NP(ART das, ADJA rote, NN Auto)), $. .)
 */
public final class TestTreebank {
    private static final String[] LINES = {
        "%% test treebank", "#FORMAT 3",
        "#BOS 1 0 0 0", "Das\tART\tNom.Sg.Neut\tNK\t500", "Haus\tNN\tNom.Sg.Neut\tNK\t500",
        "ist\tVAFIN\t3.Sg.Pres.Ind\tHD\t501", "rot\tADJD\tPos\tPD\t501", ".\t$.\t--\t--\t0",
        "#500\tNP\t--\tSB\t501", "#501\tS\t--\t--\t0", "#EOS 1",
        "#BOS 2 0 0 0", "Der\tART\tNom.Sg.Masc\tNK\t500", "Hund\tNN\tNom.Sg.Masc\tNK\t500",
        "bellt\tVVFIN\t3.Sg.Pres.Ind\tHD\t501", ".\t$.\t--\t--\t0",
        "#500\tNP\t--\tSB\t501", "#501\tS\t--\t--\t0", "#EOS 2",
        "#BOS 3 0 0 0", "Maria\tNE\tNom.Sg.Fem\tSB\t501", "sieht\tVVFIN\t3.Sg.Pres.Ind\tHD\t501",
        "das\tART\tAkk.Sg.Neut\tNK\t500", "rote\tADJA\tPos.Akk.Sg.Neut\tNK\t500",
        "Auto\tNN\tAkk.Sg.Neut\tNK\t500", ".\t$.\t--\t--\t0",
        "#500\tNP\t--\tOA\t501", "#501\tS\t--\t--\t0", "#EOS 3" };

    private TestTreebank() {
    }

    /**
     * Writes the treebank as dir/name.export and returns that file.
     */
    public static File write(File dir, String name) throws IOException {
        File file = new File(dir, name + ".export");
        Files.write(file.toPath(), java.util.List.of(LINES));
        return file;
    }
}
