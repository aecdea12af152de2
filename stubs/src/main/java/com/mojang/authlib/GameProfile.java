// Stand-in for Mojang authlib's GameProfile: a player's id and name (no sign-in service here).
package com.mojang.authlib;

import java.util.UUID;

public class GameProfile {
	private final UUID id;
	private final String name;

	/**
	 * Accepts a null id with a blank name, which authlib rejects.
	 */
	public GameProfile(UUID id, String name) {
		this.id = id;
		this.name = name;
	}

	public UUID getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof GameProfile && String.valueOf(id).equals(String.valueOf(((GameProfile) o).id)) && String.valueOf(name).equals(String.valueOf(((GameProfile) o).name));
	}

	@Override
	public int hashCode() {
		return String.valueOf(id).hashCode() * 31 + String.valueOf(name).hashCode();
	}
}
