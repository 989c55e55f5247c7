ALTER TABLE movies_v3 RENAME TO movies
