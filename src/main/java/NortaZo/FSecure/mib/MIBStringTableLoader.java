/*
 * Reads a string table resource and applies its entries to the MIB's nodes and traps.
 * StringTableParser calls back addEntry for each parsed entry; entries newer than the MIB's latest
 * version are dropped, and each kept entry's version is marked in a mask shared by entries that
 * map to the same key. Once parsing ends, each entry is applied to its own version and to later
 * versions that have no entry of their own, setting node names, help texts, choice labels or trap
 * messages. Failures are added to the caller's error list instead of stopping the load.
 */
package NortaZo.FSecure.mib;

import NortaZo.FSecure.policy.impl.PolicyChoice;
import NortaZo.FSecure.policy.impl.PolicyRestriction;
import NortaZo.FSecure.policy.impl.SnmpVar;
import NortaZo.util.SimpleVector;

import com.fsecure.common.lang.FNumberFormatException;
import com.fsecure.common.lang.IntegerUtils;
import com.fsecure.common.util.ResourceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.core.io.Resource;

/**
 * Loader for reading strings files.
 */
final class MIBStringTableLoader implements StringTableBuilder {
    // strings table entries types
    private static final int T_PROMPT       = 1;
    /**
     * These codes are compared with entry.getEntryType(); any other code produces a wrongEntryType
     * error.
     */
    private static final int T_CHOICE_ITEM  = 2;
    private static final int T_HELP         = 3;
    private static final int T_MESSAGE      = 4;

    /**
     * Target of all updates; its latest version also bounds which entries are kept and how far
     * each entry is carried forward.
     */
    private final MIB mib;
    /**
     * Filled by addEntry during parsing, in parse order, and applied in that same order.
     */
    private final List<StringTableEntry> entries = new ArrayList<>();
    /**
     * For each key, a byte array indexed by version 0..latest, holding 1 at every version that has
     * its own entry. It is recreated on each load.
     */
    private Map<StringTableEntry, byte[]> versionsMap;

    /**
     * Constructor.
     * @param mib  - MIB instance to load to.
     */
    MIBStringTableLoader(MIB mib) {
        this.mib = mib;
    }

    /**
     * Load entries. Wants string table file.
     * @param stringTableResource  - spring string table
     */
    void loadStringTable(Resource stringTableResource, List<StringTableError> errors)
        throws IOException, StringTableFormatException
    {
        // With true, prompt entries set the localized name and leave the node's name unchanged.
        load(stringTableResource, errors, true);
    }

    /**
     * Load entries. Wants string table file.
     * @param stringTableResource  - spring string table
     */
    void importStringTable(Resource stringTableResource, List<StringTableError> errors)
        throws IOException, StringTableFormatException
    {
        // With false, prompt entries overwrite the node's name through setName.
        load(stringTableResource, errors, false);
    }

    private void load(Resource stringTableResource, List<StringTableError> errors, boolean keepNonLocalizedNodeNames)
        throws IOException, StringTableFormatException
    {
        // Clearing first keeps entries from an earlier load from being applied again. The map must
        // exist before parse runs, because addEntry reads it.
        entries.clear();
        versionsMap = new HashMap<StringTableEntry, byte[]>(128);
        StringTableParser parser = new StringTableParser(this);
        parser.parse(stringTableResource);
        // Entries are applied only after the whole file is parsed, so every mask is complete. An
        // earlier-version entry then stops at a later version that has its own entry, wherever
        // that entry appears in the file.
        applyEntries(entries, errors, keepNonLocalizedNodeNames);
    }

    /**
     * Counts only the entries kept by the last load, so entries newer than the latest version are
     * not included.
     */
    int getEntryCount() {
        return entries.size();
    }

    /**
     * Stores the entry and marks its version in "versionsMap".
     * Entries newer than the latest MIB version are ignored.
     * @param  entry  - data from the strings table. See StringTableEntry for details.
     */
    @Override
    public void addEntry(StringTableEntry entry) {
        // Example: with latest version 3, an entry for version 4 returns here, so it is neither
        // stored nor marked.
        if (entry.getVersion() > mib.getLatestVersion()) {
            return;
        }

        entries.add(entry);
        byte[] versionsMask = versionsMap.get(entry);
        if (versionsMask == null) {
            // The array has one slot per version, 0 through latest, so it can be indexed directly
            // by entry version.
            versionsMask = new byte[mib.getLatestVersion()+1];
            for (int i = versionsMask.length; --i >= 0;) {
                versionsMask[i] = 0;
            }
            versionsMap.put(entry, versionsMask);
        }
        // A second entry with the same key and version only sets the same flag again; both entries
        // stay in the list and both are applied.
        versionsMask[entry.getVersion()] = 1;
    }

    /**
     * Each entry is applied on its own, so an error in one entry does not stop the entries after
     * it.
     */
    private void applyEntries(List<StringTableEntry> entries, List<StringTableError> errors, boolean keepNonLocalizedNodeNames) {
        for (StringTableEntry entry: entries) {
            StringTableError error = applyEntry(entry, keepNonLocalizedNodeNames);
            if (error!=null) {
                errors.add(error);
            }
        }
    }

    /**
     * Implement details of a single entry
     */
    private StringTableError applyEntry(StringTableEntry entry, boolean keepNonLocalizedNodeNames) {
        // Declared outside the loop. On the entry's first version, a non-enterprises OID that does
        // not parse as a number leaves it null, which reports cannotFindMIBNode.
        MIBNode node = null;
        // Example: latest version 3, an entry for version 1, and mask [0,1,0,1]. The loop applies
        // the entry to versions 1 and 2, then stops at 3 because version 3 has its own entry.
        byte[] versionsMask = versionsMap.get(entry);

        // The entry is applied to its own version and to the following versions
        // until a version that has its own entry for the same key.
        for (int version=entry.getVersion();
             version<=mib.getLatestVersion() &&
             (version==entry.getVersion() || versionsMask[version]==0);
             ++version)
        {
             // test if entry is for general node or for trap
            if (entry.getOid().startsWith(MIBNode.ENTERPRISES_OID)) {
                // get node from OID
                node = mib.getNode(entry.getOid(), version);
            } else {
                // try to extract trap number
                try {
                    // OIDs outside the enterprises prefix are treated as decimal trap numbers.
                    node = mib.getTrap(IntegerUtils.parseInt(entry.getOid()), version);
                } catch (FNumberFormatException e) {
                    // leave node unchanged
                }
            }

            if (node==null) {
                // In later versions a missing node is skipped without error, and the loop goes on
                // to the next version.
                if (version==entry.getVersion()) { // error reported only if the node isn't
                                                   // found in the entry's own version
                    return new StringTableError(
                        entry.getLineNumber(),
                        ResourceUtils.getDefaultResourceString("cannotFindMIBNode"),
                        ResourceUtils.getResourceString("cannotFindMIBNode") //$NON-NLS-1$
                    );
                }
            } else {
                // Any error returned from this switch also ends processing of later versions for
                // this entry; changes already made to earlier versions remain.
                switch (entry.getEntryType()) {
                    case T_PROMPT:
                        if (keepNonLocalizedNodeNames) {
                            node.setLocalizedName(entry.getVisibleValue());
                        } else {
                            node.setName(entry.getVisibleValue());
                        }
                        break;
                    case T_HELP:
                        node.setHelpText(entry.getVisibleValue());
                        break;
                    case T_CHOICE_ITEM: {
                        if (!(node instanceof MIBLeaf)) {
                            return new StringTableError(
                                entry.getLineNumber(),
                                ResourceUtils.getDefaultResourceString("incompatibleMIBNodeMustbeLeaf"),
                                ResourceUtils.getResourceString("incompatibleMIBNodeMustbeLeaf") //$NON-NLS-1$
                            );
                        }

                        MIBLeaf leaf = (MIBLeaf) node;
                        PolicyRestriction restriction = leaf.getRestriction();
                        if (!(restriction instanceof PolicyChoice)) {
                            return new StringTableError(
                                entry.getLineNumber(),
                                ResourceUtils.getDefaultResourceString("incompatibleRestrictionsMustbeChoices"),
                                ResourceUtils.getResourceString("incompatibleRestrictionsMustbeChoices") //$NON-NLS-1$
                            );
                        }

                        // The choice list is rebuilt by index. Each item whose value equals the
                        // entry value is replaced by a new SnmpVar that carries the entry's
                        // visible text and no restriction; every other item is kept as it was.
                        int choiceCount = ((PolicyChoice) restriction).size();
                        SnmpVar[] newChoices = new SnmpVar[choiceCount];
                        SnmpVar replacedChoiceItem = null;
                        for (int i=choiceCount; --i >= 0;) {
                            SnmpVar choiceItem = ((PolicyChoice) restriction).choiceAt(i);
                            if (choiceItem != null && choiceItem.getValue() != null && choiceItem.getValue().equals(entry.getValue())) {
                                newChoices[i] = replacedChoiceItem =
                                    SnmpVar.createSnmpVar(leaf, entry.getValue(), null, entry.getVisibleValue());
                            } else {
                                newChoices[i] = choiceItem;
                            }
                        }

                        // The new choice list is attached through a new default value that keeps
                        // the old value and visible text as well as the old restriction's final
                        // flag.
                        SnmpVar newDefVal = SnmpVar.createSnmpVar(
                            leaf,
                            leaf.getDefVal().getValue(),
                            new PolicyChoice(newChoices, restriction.isFinal()),
                            leaf.getDefVal().getVisibleValue());
                        leaf.setDefVal(newDefVal);

                        // Column defaults are updated only for leaves that are table columns, and
                        // only when at least one choice actually matched the entry value.
                        if (node.getParent() instanceof MIBTableEntry && replacedChoiceItem != null) {
                            // Updating PolicyRestriction for table default column(s)
                            StringTableError error = applyChoicesToTableDefaultColumn(entry, leaf);
                            if (error != null) {
                                return error;
                            }
                        }

                        break;
                    }
                    case T_MESSAGE: {
                        if (!(node instanceof MIBTrap)) {
                            return new StringTableError(
                                entry.getLineNumber(),
                                ResourceUtils.getDefaultResourceString("incompatibleMIBNodeMustbeTrap"),
                                ResourceUtils.getResourceString("incompatibleMIBNodeMustbeTrap") //$NON-NLS-1$
                            );
                        }
                        ((MIBTrap) node).setMessage(entry.getVisibleValue());
                        break;
                    }
                    default:
                        // Reached for any entry type code other than the four defined above.
                        return new StringTableError(
                            entry.getLineNumber(),
                            ResourceUtils.getDefaultResourceString("wrongEntryType"),
                            ResourceUtils.getResourceString("wrongEntryType") //$NON-NLS-1$
                        );
                }
            }
        }
        // Null means every visited version was handled without error, including versions skipped
        // because the node was missing.
        return null;
    }

    /**
     * Rebuilds the choices for each cell of the column's default values, from the last index to
     * the first. Each cell uses its own choice restriction, or the column leaf's restriction when
     * it has none. Returns an error as soon as a cell has neither; cells at higher indices are
     * already replaced by then.
     */
    private StringTableError applyChoicesToTableDefaultColumn(StringTableEntry entry, MIBLeaf columnLeaf) {
        SimpleVector<SnmpVar> columnValues = columnLeaf.defColumn;
        for (int i=columnValues.size(); --i >= 0;) {
            SnmpVar oldCellValue = columnValues.get(i);
            PolicyRestriction oldPolicyRestriction = oldCellValue.getPolicyRestriction();
            if (!(oldPolicyRestriction instanceof PolicyChoice)) {
                oldPolicyRestriction = columnLeaf.getRestriction();
            }
            if (!(oldPolicyRestriction instanceof PolicyChoice)) {
                return new StringTableError(
                    entry.getLineNumber(),
                    ResourceUtils.getDefaultResourceString("incompatibleRestrictionsMustbeChoices"),
                    ResourceUtils.getResourceString("incompatibleRestrictionsMustbeChoices") //$NON-NLS-1$
                );
            }
            PolicyChoice oldPolicyChoice = (PolicyChoice) oldPolicyRestriction;
            int cellChoicesCount = oldPolicyChoice.size();
            SnmpVar[] newChoices = new SnmpVar[cellChoicesCount];
            for (int j=cellChoicesCount; --j >= 0;) {
                SnmpVar oldChoice = oldPolicyChoice.choiceAt(j);
                // Matching uses the same value comparison as the leaf's own choice list, so the
                // cell's choices and the leaf's choices are relabelled the same way.
                if (oldChoice != null && oldChoice.getValue() != null && oldChoice.getValue().equals(entry.getValue())) {
                    newChoices[j] = SnmpVar.createSnmpVar(columnLeaf, entry.getValue(), null, entry.getVisibleValue());
                } else {
                    newChoices[j] = oldChoice;
                }
            }

            PolicyChoice newPolicyChoice = new PolicyChoice(newChoices, oldPolicyChoice.isFinal());
            String oldCellValueStr = oldCellValue.getValue();
            SnmpVar newCellValue;
            // Example: for an entry with value "2" and text "High", a cell whose value is "2" is
            // given the visible text "High"; other cells keep their own text but get the new
            // choice list.
            if (oldCellValueStr != null && oldCellValueStr.equals(entry.getValue())) {
                newCellValue = SnmpVar.createSnmpVar(columnLeaf, oldCellValueStr, newPolicyChoice, entry.getVisibleValue());
            } else {
                newCellValue = SnmpVar.createSnmpVar(columnLeaf, oldCellValueStr, newPolicyChoice, oldCellValue.getVisibleValue());
            }
            // Cells are replaced in place, so the column keeps its size and order.
            columnValues.set(i, newCellValue);
        }
        return null;
    }
}
