INSERT OR IGNORE INTO watched_episodes_v3 (zona_id, episode_key) SELECT zona_id, episode_key FROM watched_episodes
