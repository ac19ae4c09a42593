/*
 * Per-structure access settings stored in "structuresettings/<id>.yml": an access status, a saved
 * earlier status and a set of friend UUIDs. canAccess combines these to decide whether a player
 * may use the structure. setAccessStatus with saveOld, together with setBackToOldStatus, lets a
 * status be changed for a while and then restored.
 */
package com.velvonor.MagicalCrafting.Objects.Saveable;

import com.velvonor.MagicalCrafting.MC;
import com.velvonor.MagicalCrafting.Objects.Enums.AltarAccessStatus;
import com.velvonor.MagicalCrafting.Utils.MCUtils;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class StructureSettings extends InformationHolder {

    private final Set<UUID> friends = new HashSet<>();
    private AltarAccessStatus accessStatus, oldAccessStatus;

    public StructureSettings(MC main, String id, Object extra) {
        super(main, "structuresettings/" + id + ".yml", id, extra);
        loadInformation();
    }

    public boolean modifyFriend(UUID uuid, boolean add) {
        return add? this.friends.add(uuid) : this.friends.remove(uuid);
    }

    public boolean isFriend(UUID uuid) {
        return this.friends.contains(uuid);
    }

    public Set<UUID> getFriendsClone() {
        return new HashSet<>(this.friends);
    }

    public AltarAccessStatus getAccessStatus() {
        return accessStatus;
    }

    /**
     * PRIVATE in oldAccessStatus means nothing is saved, so the restore is skipped. After a
     * restore the saved slot is reset to PRIVATE, so a second call does nothing.
     */
    public void setBackToOldStatus() {
        if (this.oldAccessStatus == AltarAccessStatus.PRIVATE) {
            return;
        }
        this.accessStatus = this.oldAccessStatus;
        this.oldAccessStatus = AltarAccessStatus.PRIVATE;
    }

    public AltarAccessStatus setNextAltarStatus() {
        return accessStatus = accessStatus.getNext();
    }

    public AltarAccessStatus getNextAltarStatus() {
        return accessStatus.getNext();
    }

    /**
     * With saveOld, the current status is kept for setBackToOldStatus before being replaced.
     */
    public void setAccessStatus(AltarAccessStatus accessStatus, boolean saveOld) {
        if (accessStatus == null) {
            throw new NullPointerException("accessStatus cannot be null");
        }
        if (saveOld) {
            this.oldAccessStatus = this.accessStatus;
        }
        this.accessStatus = accessStatus;
    }

    /**
     * Bypass and the owner are always allowed. Other players are denied under PRIVATE, must be
     * friends under FRIENDS_ONLY, and are allowed under any other status. For example, under
     * FRIENDS_ONLY a player who is neither the owner nor a friend, without bypass, gets false.
     */
    public boolean canAccess(UUID owner, UUID other, boolean isBypass) {
        if ((this.accessStatus == AltarAccessStatus.PRIVATE && !owner.equals(other)) && !isBypass) {
            return false;
        }
        return isBypass || owner.equals(other) || this.accessStatus != AltarAccessStatus.FRIENDS_ONLY || this.friends.contains(other);
    }

    public void loadInformation() {
        this.accessStatus = AltarAccessStatus.fromString(config.getString("accessStatus"));
        this.oldAccessStatus = AltarAccessStatus.fromString(config.getString("oldAccessStatus"));
        List<String> possibleFriends = config.getStringList("friends");
        if (possibleFriends.isEmpty()) {
            return;
        }
        UUID uuid;
        for (String friend : possibleFriends) {
            // Entries that MCUtils.getUUID cannot turn into a UUID are skipped.
            uuid = MCUtils.getUUID(friend);
            if (uuid != null) {
                this.friends.add(uuid);
            }
        }
    }

    public void saveInformation() {
        // Statuses are stored as strings and read back with AltarAccessStatus.fromString.
        config.set("accessStatus", this.accessStatus.toString());
        config.set("oldAccessStatus", this.oldAccessStatus.toString());
        List<String> possibleFriends = new LinkedList<>();
        for (UUID uuid : this.friends) {
            possibleFriends.add(uuid.toString());
        }
        config.set("friends", possibleFriends);
        this.saveConfig();
    }
}
