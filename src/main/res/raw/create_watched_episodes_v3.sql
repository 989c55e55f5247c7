CREATE TABLE watched_episodes_v3 (_id INTEGER PRIMARY KEY AUTOINCREMENT, zona_id INTEGER NOT NULL, episode_key TEXT NOT NULL, UNIQUE (zona_id, episode_key))
